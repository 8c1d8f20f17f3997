package com.privaria.zuimei;

/**
 * Identifiers of the application's resources.
 */
public final class R {

	
	/* Regroups all the identifiers relative to the layouts */
	public static final class layout {
		public static final int activitydetail = 0x7f030000;
		public static final int add_text_to_card = 0x7f030001;
		public static final int addlayout = 0x7f030002;
		public static final int albumslists = 0x7f030003;
		
		public static final int attatch_camera_crop = 0x7f030004;
		public static final int attatch_camera_main = 0x7f030005;
		public static final int attatch_camera_select = 0x7f030006;
		public static final int attatch_camera_setting = 0x7f030007;
		public static final int attatch_image_list = 0x7f030008;
		public static final int beautify_content = 0x7f030009;
		public static final int beautify_image = 0x7f03000a; 
		public static final int bestgirl_accumulate_points = 0x7f03000b;
		public static final int bestgirl_actdetail = 0x7f03000c;
		public static final int bestgirl_agreement_layout = 0x7f03000d;
		public static final int bestgirl_albumslists = 0x7f03000e;
		public static final int bestgirl_alert_layout = 0x7f03000f;
		public static final int bestgirl_application_main_view = 0x7f030010;
		public static final int bestgirl_authentication_dialog = 0x7f030011;
		public static final int bestgirl_autolocate_dialog = 0x7f030012;
		public static final int bestgirl_black_message = 0x7f030013;
		public static final int bestgirl_blackpeople_list_item = 0x7f030014;
		public static final int bestgirl_camera = 0x7f030015;
		public static final int bestgirl_camera_main_content = 0x7f030016;
		public static final int bestgirl_detail_item_head = 0x7f030017;
		public static final int bestgirl_details = 0x7f030018;
		public static final int bestgirl_details_item = 0x7f030019;
		public static final int bestgirl_details_pop_layout = 0x7f03001a;
		public static final int bestgirl_dialog = 0x7f03001b;
		public static final int bestgirl_exposure = 0x7f03001c;
		public static final int bestgirl_exposure_listview_item1 = 0x7f03001d;
		public static final int bestgirl_exposure_listview_item2 = 0x7f03001e;
		public static final int bestgirl_exposure_send = 0x7f03001f;
		public static final int bestgirl_fans_list = 0x7f030020;
		public static final int bestgirl_fans_list_item = 0x7f030021;
		public static final int bestgirl_fans_my_ltem = 0x7f030022;
		public static final int bestgirl_fansorme = 0x7f030023;
		public static final int bestgirl_feed_back = 0x7f030024;
		public static final int bestgirl_focus = 0x7f030025;
		public static final int bestgirl_focus_list = 0x7f030026;
		public static final int bestgirl_forgetpwd = 0x7f030027;
		public static final int bestgirl_gallery_picker_item = 0x7f030028;
		public static final int bestgirl_get_gold = 0x7f030029;
		public static final int bestgirl_get_gold_coins_layout = 0x7f03002a;
		public static final int bestgirl_gift_grid_item = 0x7f03002b;
		public static final int bestgirl_gift_list_item = 0x7f03002c;
		public static final int bestgirl_gift_send_list = 0x7f03002d;
		public static final int bestgirl_gifts = 0x7f03002e;
		public static final int bestgirl_gifts_list_item = 0x7f03002f;
		public static final int bestgirl_gz_upload = 0x7f030030;
		public static final int bestgirl_help_info = 0x7f030031;
		public static final int bestgirl_help_info_list_item = 0x7f030032;
		public static final int bestgirl_imagelists = 0x7f030033;
		public static final int bestgirl_invite = 0x7f030034;
		public static final int bestgirl_invite_detail = 0x7f030035;
		public static final int bestgirl_invite_detail_item = 0x7f030036;
		public static final int bestgirl_invite_list_item = 0x7f030037;
		public static final int bestgirl_login = 0x7f030038;
		public static final int bestgirl_main = 0x7f030039;
		public static final int bestgirl_main_first = 0x7f03003a;
		public static final int bestgirl_mainboard = 0x7f03003b;
		public static final int bestgirl_message_box = 0x7f03003c;
		public static final int bestgirl_more_or_me = 0x7f03003d;
		public static final int bestgirl_more_or_me_list_item_view = 0x7f03003e;
		public static final int bestgirl_my_comment = 0x7f03003f;
		public static final int bestgirl_nearby = 0x7f030040;
		public static final int bestgirl_nearby_dialog = 0x7f030041;
		public static final int bestgirl_nearby_list_item = 0x7f030042;
		public static final int bestgirl_photo_edit = 0x7f030043;
		public static final int bestgirl_photo_list_item = 0x7f030044;
		public static final int bestgirl_plazza = 0x7f030045;
		public static final int bestgirl_popular = 0x7f030046;
		public static final int bestgirl_popular_gridview = 0x7f030047;
		public static final int bestgirl_popular_sublist = 0x7f030048;
		public static final int bestgirl_private_message = 0x7f030049;
		public static final int bestgirl_private_msg = 0x7f03004a;
		public static final int bestgirl_private_msg_pop_layout = 0x7f03004b;
		public static final int bestgirl_privatemsg_my_item = 0x7f03004c;
		public static final int bestgirl_progressdialog = 0x7f03004d;
		public static final int bestgirl_pwd_edit = 0x7f03004e;
		public static final int bestgirl_rank = 0x7f03004f;
		public static final int bestgirl_rank_manorgirl = 0x7f030050;
		public static final int bestgirl_recommend_dialog = 0x7f030051;
		public static final int bestgirl_regist = 0x7f030052;
		public static final int bestgirl_search = 0x7f030053;
		public static final int bestgirl_search_listview_layout = 0x7f030054;
		public static final int bestgirl_select_pay_layout = 0x7f030055;
		public static final int bestgirl_setting = 0x7f030056;
		public static final int bestgirl_setting_item = 0x7f030057;
		public static final int bestgirl_share_image = 0x7f030058;
		public static final int bestgirl_shareto_weibo = 0x7f030059;
		public static final int bestgirl_simple_regist = 0x7f03005a;
		public static final int bestgirl_start_loading = 0x7f03005b;
		public static final int bestgirl_sys_message = 0x7f03005c;
		public static final int bestgirl_tab_layout = 0x7f03005d;
		public static final int bestgirl_upload_new = 0x7f03005e;
		public static final int bestgirl_user_browse = 0x7f03005f;
		public static final int bestgirl_user_edit = 0x7f030060;
		public static final int bestgirl_useredit_dialog = 0x7f030061;
		public static final int bestgirl_verify = 0x7f030062;
		public static final int bestgirl_verify_adapter_layout = 0x7f030063;
		public static final int bestgirl_viewflow_image_item = 0x7f030064;
		public static final int bestgril_gz_gift = 0x7f030065;
		public static final int blush_content = 0x7f030066;
		public static final int brow_content = 0x7f030067;
		public static final int camera = 0x7f030068;
		public static final int capture_preview = 0x7f030069;
		public static final int card_content = 0x7f03006a;
		public static final int chatting_item_msg_text_left = 0x7f03006b;
		public static final int chatting_item_msg_text_right = 0x7f03006c;
		public static final int comment_head = 0x7f03006d;
		public static final int comment_list_item = 0x7f03006e;
		public static final int cosmetic = 0x7f03006f;
		public static final int crop_image = 0x7f030070;
		public static final int easygame_prize_item = 0x7f030071;
		public static final int edit_action_layout = 0x7f030072;
		public static final int enlarge_eyes = 0x7f030073;
		public static final int eyelash_content = 0x7f030074;
		public static final int eyeshadow_content = 0x7f030075;
		public static final int feed_back = 0x7f030076;
		public static final int firstrun_layout = 0x7f030077;
		public static final int frame_content = 0x7f030078;
		public static final int freedom_layout_bg_content = 0x7f030079;
		public static final int gallery_item = 0x7f03007a;
		public static final int gallery_no_images = 0x7f03007b;
		public static final int gallery_picker_item = 0x7f03007c;
		public static final int game_activities_list_item = 0x7f03007d;
		public static final int game_grid_item = 0x7f03007e;
		public static final int game_login = 0x7f03007f;
		public static final int game_preview = 0x7f030080;
		public static final int game_recommend_list = 0x7f030081;
		public static final int game_share_view = 0x7f030082;
		public static final int game_user_edit = 0x7f030083;
		public static final int games_main_view = 0x7f030084;
		public static final int games_main_view_withrecommend = 0x7f030085;
		public static final int huaban_item_board = 0x7f030086;
		public static final int huaban_upload = 0x7f030087;
		public static final int huaban_webview = 0x7f030088;
		public static final int image_list_item = 0x7f030089;
		public static final int imagelayout = 0x7f03008a;
		public static final int imagelists = 0x7f03008b;
		public static final int imageprocess = 0x7f03008c;
		public static final int layout_for_eight0 = 0x7f03008d;
		public static final int layout_for_eight1 = 0x7f03008e;
		public static final int layout_for_five0 = 0x7f03008f;
		public static final int layout_for_five1 = 0x7f030090;
		public static final int layout_for_four0 = 0x7f030091;
		public static final int layout_for_four1 = 0x7f030092;
		public static final int layout_for_seven0 = 0x7f030093;
		public static final int layout_for_seven1 = 0x7f030094;
		public static final int layout_for_six0 = 0x7f030095;
		public static final int layout_for_six1 = 0x7f030096;
		public static final int layout_for_three = 0x7f030097;
		public static final int layout_for_three0 = 0x7f030098;
		public static final int layout_for_three1 = 0x7f030099;
		public static final int layout_for_three2 = 0x7f03009a;
		public static final int layout_for_two0 = 0x7f03009b;
		public static final int layout_for_two1 = 0x7f03009c;
		public static final int liquid = 0x7f03009d;
		public static final int list_footer = 0x7f03009e;
		public static final int list_layout = 0x7f03009f;
		public static final int list_layout_common = 0x7f0300a0;
		public static final int main = 0x7f0300a1;
		public static final int makeup_content = 0x7f0300a2;
		public static final int notification_layout = 0x7f0300a3;
		public static final int on_screen_hint = 0x7f0300a4;
		public static final int pay_recharge_money_item = 0x7f0300a5;
		public static final int pay_test_activity = 0x7f0300a6;
		public static final int pendant_content = 0x7f0300a7;
		public static final int props = 0x7f0300a8;
		public static final int props_content = 0x7f0300a9;
		public static final int pull_to_refresh_header = 0x7f0300aa;
		public static final int pull_to_refresh_list = 0x7f0300ab;
		public static final int pupil_content= 0x7f0300ac;
		public static final int qq_oauth_activity_layout = 0x7f0300ad;
		public static final int qq_zone = 0x7f0300ae;
		public static final int recommend = 0x7f0300af;
		public static final int recommend_picker = 0x7f0300b0;
		public static final int renren_webview = 0x7f0300b1;
		public static final int share_image = 0x7f0300b2;
		public static final int share_mblog_view = 0x7f0300b3;
		public static final int shareto_pcs = 0x7f0300b4;
		public static final int shareto_weibo = 0x7f0300b5;
		public static final int smart_details = 0x7f0300b6;
		public static final int smart_main = 0x7f0300b7;
		public static final int smart_pop = 0x7f0300b8;
		public static final int tattoo_content = 0x7f0300b9;
		public static final int tencent_webview = 0x7f0300ba;
		public static final int theme_preview_item = 0x7f0300bb;
		public static final int upomp_bypay_account_main = 0x7f0300bc;
		public static final int upomp_bypay_add_card = 0x7f0300bd;
		public static final int upomp_bypay_bottom = 0x7f0300be;
		public static final int upomp_bypay_card_balance = 0x7f0300bf;
		public static final int upomp_bypay_card_balance_result = 0x7f0300c0;
		public static final int upomp_bypay_card_bank_result = 0x7f0300c1;
		public static final int upomp_bypay_card_dialog = 0x7f0300c2;
		public static final int upomp_bypay_card_info = 0x7f0300c3;
		public static final int upomp_bypay_card_list_item = 0x7f0300c4;
		public static final int upomp_bypay_card_main = 0x7f0300c5;
		public static final int upomp_bypay_edit_info = 0x7f0300c6;
		public static final int upomp_bypay_edit_pass = 0x7f0300c7;
		public static final int upomp_bypay_get_pass = 0x7f0300c8;
		public static final int upomp_bypay_keyboard = 0x7f0300c9;
		public static final int upomp_bypay_keyboard_dialog = 0x7f0300ca;
		public static final int upomp_bypay_keyboard_letter = 0x7f0300cb;
		public static final int upomp_bypay_keyboard_num = 0x7f0300cc;
		public static final int upomp_bypay_keyboard_symbol = 0x7f0300cd;
		public static final int upomp_bypay_loading1_dialog = 0x7f0300ce;
		public static final int upomp_bypay_loading_dialog = 0x7f0300cf;
		public static final int upomp_bypay_login = 0x7f0300d0;
		public static final int upomp_bypay_navigator = 0x7f0300d1;
		public static final int upomp_bypay_pay_it = 0x7f0300d2;
		public static final int upomp_bypay_pay_main = 0x7f0300d3;
		public static final int upomp_bypay_pay_result = 0x7f0300d4;
		public static final int upomp_bypay_register = 0x7f0300d5;
		public static final int upomp_bypay_splash = 0x7f0300d6;
		public static final int upomp_bypay_userinfo = 0x7f0300d7;
		public static final int upomp_bypay_userprotocal = 0x7f0300d8;
		public static final int web = 0x7f0300d9;
		public static final int webview = 0x7f0300da;
		public static final int wy_activity_purchase_dialog = 0x7f0300db;
		public static final int wy_panel_progress = 0x7f0300dc;
		public static final int wy_sdk_notification = 0x7f0300dd;
		public static final int xinlang_webview = 0x7f0300de;
		public static final int yunhu_webview = 0x7f0300df;
		public static final int yunhu_webview_only = 0x7f0300e0;
		public static final int yunhuzhuanqu_withrecommend = 0x7f0300e1;
	}
	
	/**
	 * Regroups the identifiers of the integer resources.
	 * 
	 * @see android.content.res.Resources#getInteger
	 */
	public static final class integer {
		public static final int config_allAppsFadeInTime = 0x7f090000;

		public static final int config_allAppsFadeOutTime = 0x7f090001;

		public static final int config_enter_bestgirl = 0x7f090003;

		public static final int config_phone_specialchars = 0x7f090002;

        public static final int coin_gift=0x7f090004;
        
        public static final int config_recommend_on = 0x7f090005;

        public static final int config_gameworld_on = 0x7f090006;

	}

	/**
	 * Regroups the identifiers of the views.
	 */
	public static final class id {
		public static final int AttendNum = 0x7f0703c6;
		public static final int ImagePreview = 0x7f070026;
		public static final int ItemButton = 0x7f0703c3;
		public static final int ItemImage = 0x7f0703c2;
		public static final int ItemSize = 0x7f0703c5;
		public static final int ItemText = 0x7f0703c4;
		public static final int achieve_layout = 0x7f070288;
		public static final int actdetail_ll = 0x7f0700b2;
		public static final int agreement_ok_btn = 0x7f0700b6;
		public static final int agreement_txt = 0x7f0700b5;
		public static final int albums_title = 0x7f070039;
		public static final int alert_reason_edit_txt = 0x7f0700b9;
		public static final int alert_reason_txt = 0x7f0700b8;
		public static final int ancient = 0x7f07030d;
		public static final int app_web = 0x7f0700bc;
		public static final int application = 0x7f0700bb;
		public static final int attatch_iamge = 0x7f070083;
		public static final int attend_button = 0x7f070011;
		public static final int adjustorientationbutton  =0x7f070044;
		
		public static final int authentic = 0x7f07018b;
		public static final int autolocate_dialog_cancel_btn = 0x7f0700c3;
		public static final int autolocate_dialog_ok_btn = 0x7f0700c2;
		public static final int backButton = 0x7f0700f5;
		public static final int back_button = 0x7f0703de;
		public static final int background = 0x7f070137;
		public static final int baidu_button=0x7f0703dd;
		public static final int baidu_layout=0x7f070211;
		public static final int banner = 0x7f070848;
		
		public static final int bestgirl_camera_album_hint = 0x7f0700e3;
		public static final int bestgirl_camera_correct_hint = 0x7f0700e1;
		public static final int bestgirl_camera_nav_hint = 0x7f0700e0;
		public static final int bestgirl_camera_switch_hint = 0x7f0700e2;
		
		public static final int bestgirl_detail_alert = 0x7f07010d;
		public static final int bestgirl_detail_delete = 0x7f07010e;
		public static final int bestgirl_detail_download = 0x7f07010c;
		
		public static final int bestgirl_detail_focus = 0x7f0700ff;
		public static final int bestgirl_detail_focus_gift = 0x7f0700fe;
		public static final int bestgirl_detail_gift = 0x7f070100;
		public static final int bestgirl_detail_item_listview = 0x7f07010a;
		
		public static final int bestgirl_detail_message = 0x7f070101;
		public static final int bestgirl_detail_recommend = 0x7f070110;
		public static final int bestgirl_detail_share = 0x7f07010b;
		public static final int bestgirl_invite_search_edittext = 0x7f070156;
		public static final int bestgirl_main_img = 0x7f070225;
		public static final int bestgirl_main_samples_layout = 0x7f070226;
		public static final int bestgirl_main_simple_regist = 0x7f070228;
		public static final int bestgirl_main_start_btn = 0x7f070227;
		
		public static final int bestgirl_me = 0x7f07023e ;
		public static final int bestgirl_more = 0x7f07023b;
		public static final int bestgirl_more_me_navi = 0x7f070246;
		public static final int bestgirl_plazza = 0x7f07022f ;
		public static final int bestgirl_popular = 0x7f070232;
		public static final int bestgirl_ranking = 0x7f070238 ;
		
		public static final int bestgirl_rank_framelayout = 0x7f0701c1;
		public static final int bestgirl_rank_gridview_month = 0x7f0701cc;
		public static final int bestgirl_rank_gridview_quarter = 0x7f0701ce;
		public static final int bestgirl_rank_gridview_total = 0x7f0701d0;
		public static final int bestgirl_rank_gridview_week = 0x7f0701ca;
		public static final int bestgirl_rank_iamgepage1 = 0x7f0701c4;
		public static final int bestgirl_rank_iamgepage2=0x7f0701c5;
		public static final int bestgirl_rank_iamgepage3=0x7f0701c6;
		public static final int bestgirl_rank_iamgepage4=0x7f0701c7;
		public static final int bestgirl_rank_iamgepage5=0x7f0701c8;
		public static final int bestgirl_rank_title = 0x7f0701c0;
		public static final int bestgirl_rank_title_view = 0x7f0701c3;
		public static final int bestgirl_rank_view_month = 0x7f0701cb;
		public static final int bestgirl_rank_view_quarter = 0x7f0701cd;
		public static final int bestgirl_rank_view_total = 0x7f0701cf;
		public static final int bestgirl_rank_view_week = 0x7f0701c9;
		public static final int bestgirl_rank_viewflow = 0x7f0701c2;
		public static final int bestgirl_search_checkbox = 0x7f0701ed;
		public static final int bestgirl_search_listview = 0x7f0701f0;
		public static final int bestgirl_search_listview_like_textview = 0x7f0701f5;
		public static final int bestgirl_search_listview_name_textview = 0x7f0701f3;
		public static final int bestgirl_search_listview_pic = 0x7f0701f1;
		public static final int bestgirl_search_listview_sex_img = 0x7f0701f4;
		public static final int bestgirl_search_listview_time_textview = 0x7f0701f6;
		public static final int bestgirl_search_listview_title_textview = 0x7f0701f2;
		
		public static final int bestgirl_search_pic_radio = 0x7f0701ef;
		public static final int bestgirl_search_search_bg = 0x7f070155;
		
		public static final int bestgirl_search_search_edittext = 0x7f0701ec;
		public static final int bestgirl_search_search_layout = 0x7f070154;
		public static final int bestgirl_search_user_radio = 0x7f0701ee;
		
		public static final int bestgirl_upload_album_button = 0x7f070254;
		public static final int bestgirl_upload_camera_button = 0x7f070253;
		public static final int bestgirl_upload_finish_button = 0x7f070276;
		public static final int bestgirl_upload_heading_bg_imageview = 0x7f07025a;
		
		public static final int bestgirl_upload_heading_edittext = 0x7f07025c;
		public static final int bestgirl_upload_heading_textview = 0x7f07025b;
		public static final int bestgirl_upload_lable_1 = 0x7f070261;
		public static final int bestgirl_upload_lable_10 = 0x7f07026d;
		public static final int bestgirl_upload_lable_11 = 0x7f07026e;
		public static final int bestgirl_upload_lable_12 = 0x7f07026f;
		public static final int bestgirl_upload_lable_2 = 0x7f070262;
		public static final int bestgirl_upload_lable_3 = 0x7f070263;
		public static final int bestgirl_upload_lable_4 = 0x7f070265;
		public static final int bestgirl_upload_lable_5 = 0x7f070266;
		public static final int bestgirl_upload_lable_6 = 0x7f070267;
		public static final int bestgirl_upload_lable_7 = 0x7f070269;
		public static final int bestgirl_upload_lable_8 = 0x7f07026a;
		public static final int bestgirl_upload_lable_9 = 0x7f07026b;
		public static final int bestgirl_upload_lable_bg = 0x7f07025d;
		public static final int bestgirl_upload_lable_bg_scrollview = 0x7f07025e;
		public static final int bestgirl_upload_lable_layout = 0x7f07025f;
		public static final int bestgirl_upload_lable_line2_layout = 0x7f070260;
		public static final int bestgirl_upload_lable_line3_layout = 0x7f070264;
		public static final int bestgirl_upload_lable_line4_layout = 0x7f070268;
		public static final int bestgirl_upload_lable_line5_layout = 0x7f07026c;
		public static final int bestgirl_upload_nav = 0x7f070277;
		public static final int bestgirl_upload_nav_img = 0x7f070278;
		public static final int bestgirl_upload_photo_imageview = 0x7f07024c;
		public static final int bestgirl_upload_selected_lable_1 = 0x7f070252;
		public static final int bestgirl_upload_selected_lable_2 = 0x7f07024f;
		public static final int bestgirl_upload_selected_lable_3 = 0x7f07024e;
		public static final int bestgirl_upload_selected_lable_4 = 0x7f070251;
		public static final int bestgirl_upload_selected_lable_5 = 0x7f070250;
		public static final int bestgirl_upload_selected_lable_layout = 0x7f07024d;
		public static final int bestgirl_upload_share_QQzone_imageview = 0x7f070275;
		public static final int bestgirl_upload_share_baidu_yun_imageview = 0x7f070273;
		public static final int bestgirl_upload_share_renren_imageview = 0x7f070274;
		public static final int bestgirl_upload_share_sina_weibo_imageview = 0x7f070271;
		public static final int bestgirl_upload_share_textview = 0x7f070270;
		public static final int bestgirl_upload_share_tx_weibo_imageview = 0x7f070272;
		public static final int bestgirl_upload_title_textview = 0x7f07024a;
		public static final int bestgirl_userbrowser_nav = 0x7f070295;
		public static final int bestgirl_userbrowser_nav1 = 0x7f070296;
		public static final int bestgirl_userbrowser_nav2 = 0x7f070297;
		public static final int bestgirl_userbrowser_nav3 = 0x7f070298;
		public static final int bestgirl_userbrowser_nav4 = 0x7f070299;
		public static final int bestgirl_verify_listview = 0x7f0702aa;
		public static final int better_skin = 0x7f0700a1;
		public static final int better_skin_layout = 0x7f0700a0;
		public static final int bg_image_layout = 0x7f07002e;
		public static final int bigeye_layout = 0x7f07041f;
		public static final int blackwhite_image = 0x7f070090;
		public static final int blackwhite_layout = 0x7f07008f;
		public static final int blush_01 = 0x7f0702b4;
		public static final int blush_01_layout = 0x7f0702b3;
		public static final int blush_02 = 0x7f0702b6;
		public static final int blush_02_layout = 0x7f0702b5;
		public static final int blush_03 = 0x7f0702b8;
		public static final int blush_03_layout = 0x7f0702b7;
		public static final int blush_04 = 0x7f0702ba;
		public static final int blush_04_layout = 0x7f0702b9;
		public static final int blush_05 = 0x7f0702bc;
		public static final int blush_05_layout = 0x7f0702bb;
		public static final int blush_06 = 0x7f0702be;
		public static final int blush_06_layout = 0x7f0702bd;
		public static final int blush_07 = 0x7f0702c0;
	}
	
}
