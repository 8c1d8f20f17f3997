package com.privaria.zuimei;

public final class R {

	public static final class styleable {
		public static final int CameraPreference_title = 0;
		public static final int CellLayout_cellWidth = 0;
		public static final int CellLayout_cellHeight = 1;
		public static final int CellLayout_longAxisStartPadding = 2;
		public static final int CellLayout_longAxisEndPadding = 3;
		public static final int CellLayout_shortAxisStartPadding = 4;
		public static final int CellLayout_shortAxisEndPadding = 5;
		public static final int CellLayout_shortAxisCells = 6;
		public static final int CellLayout_longAxisCells = 7;
		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_inactiveColor = 1;
		public static final int CircleFlowIndicator_radius = 2;
		public static final int CircleFlowIndicator_centered = 3;
		public static final int CircleFlowIndicator_fadeOut = 4;
		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_circleSeparation = 7;
		public static final int CircleFlowIndicator_activeRadius = 8;
		public static final int ClippedImageView_ignoreZone = 0;
		public static final int DeleteZone_direction = 0;
		public static final int Gallery1_android_galleryItemBackground = 0;
		public static final int HandleView_direction = 0;
		public static final int ListPreference_key = 0;
		public static final int ListPreference_defaultValue = 1;
		public static final int ListPreference_entryValues = 2;
		public static final int ListPreference_entries = 3;
		public static final int Panel_animationDuration = 0;
		public static final int Panel_position = 1;
		public static final int Panel_handle = 2;
		public static final int Panel_content = 3;
		public static final int Panel_linearFlying = 4;
		public static final int Panel_weight = 5;
		public static final int Panel_openedHandle = 6;
		public static final int Panel_closedHandle = 7;
		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerTextColor = 2;
		public static final int PullToRefresh_mode = 3;
		public static final int ViewFlow_sidebuffer = 0;
		public static final int Workspace_defaultScreen = 0;
		public static final int[] CameraPreferenceAttrs = { 2130771968 };
		private static int[] CellLayoutAttrs = {
				2130771975, 2130771976, 2130771977,
				2130771978, 2130771979,
				2130771980, 2130771981,
				2130771982
		};
		private static int[] CircleFlowIndicatorAttrs = {
				2130771993, 2130771994,
				2130771995, 2130771996,
				2130771997, 2130771998,
				2130771999, 2130772000,
				2130772001
		};
		private static int[] ClippedImageViewAttrs = {
			2130771983
		};
		private static int[] DeleteZoneAttrs = {
			2130771973
		};
		private static int[] Gallery1Attrs = {
			16842828
		};
		private static int[] HandleViewAttrs = {
			2130771973
		};
		public static final int[] ListPreferenceAttrs = {
			2130771969,
			2130771970,
			2130771971,
			2130771972
		};
		private static int[] PanelAttrs = {
			2130771984,
			2130771985,
			2130771986,
			2130771987,
			2130771988,
			2130771989,
			2130771990,
			2130771991
		};
		public static final int[] PullToRefreshAttrs = {
			2130772002,
			2130772003,
			2130772004,
			2130772005
		};
		public static final int[] ViewFlowAttrs = {
			2130771992
		};
		private static int[] WorkspaceAttrs = {
			2130771974
		};
	}
	public static final class xml {
		public static final int bestgirl_settings = 2131034112;
		public static final int cameramanager_preferences = 2131034113;
		public static final int settings = 2131034114;
	}
	
	public static final class string {
		public static final int access_sd_fail = 2131361812;
		public static final int acess_server_error = 2131361907;
		public static final int alertdialog_btn_no = 2131362261;
		public static final int alertdialog_btn_yes = 2131362260;
		public static final int already_newest = 2131361904;
		public static final int app_name = 2131361800;
		public static final int app_sina_consumer_key = 2131361794;
		public static final int app_sina_consumer_secret = 2131361795;
		public static final int app_tencent_consumer_key = 2131361796;
		public static final int app_tencent_consumer_secret = 2131361797;
		public static final int attention = 2131361981;
		public static final int baidu_setting_title = 2131361994;
		public static final int battery_low = 2131362015;
		public static final int bestgirl_about = 2131362090;
		public static final int bestgirl_accumulate_poi = 2131362230;
		public static final int bestgirl_accumulate_points = 2131362087;
		public static final int bestgirl_achievement = 2131362358;
		public static final int bestgirl_activity_details = 2131362083;
		public static final int bestgirl_admin_conflict = 2131362430;
		public static final int bestgirl_admin_name = 2131362429;
		public static final int bestgirl_affine_rank = 2131362460;
		public static final int bestgirl_age_unkonw = 2131362438;
		public static final int bestgirl_alert = 2131362314;
		public static final int bestgirl_alert_fail = 2131362319;
		public static final int bestgirl_alert_msg = 2131362322;
		public static final int bestgirl_alert_notice = 2131362317;
		public static final int bestgirl_alert_pic_ic = 2131362321;
		public static final int bestgirl_alert_reason = 2131362315;
		public static final int bestgirl_alert_send = 2131362316;
		public static final int bestgirl_alert_success = 2131362318;
		public static final int bestgirl_alert_user_ic = 2131362452;
		public static final int bestgirl_alert_wait = 2131362320;
		public static final int bestgirl_alertdialog_login_first = 2131362161;
		public static final int bestgirl_alertdialog_message = 2131362163;
		public static final int bestgirl_alertdialog_no = 2131362165;
		public static final int bestgirl_alertdialog_title = 2131362162;
		public static final int bestgirl_alertdialog_yes = 2131362164;
		public static final int bestgirl_already_authentic = 2131362454;
		public static final int bestgirl_attending_activity = 2131362366;
		public static final int bestgirl_attention = 2131362244;
		public static final int bestgirl_authentic = 2131362442;
		public static final int bestgirl_authentication_info = 2131362431;
		public static final int bestgirl_authentication_uploading = 2131362432;
		public static final int bestgirl_auto_login_fail = 2131362351;
		public static final int bestgirl_autolocate_close = 2131362117;
		public static final int bestgirl_autolocate_on_before_enter_nearby = 2131362362;
		public static final int bestgirl_autolocate_on_confirm = 2131362361;
		public static final int bestgirl_autolocate_open = 2131362118;
		public static final int bestgirl_autolocate_success = 2131362364;
		public static final int bestgirl_back = 2131362053;
		public static final int bestgirl_back_comment = 2131362464;
		public static final int bestgirl_binding = 2131362078;
		public static final int bestgirl_birthday = 2131362176;
		public static final int bestgirl_birthday_hint = 2131362178;
		public static final int bestgirl_button_accept = 2131362363;
		public static final int bestgirl_button_send = 2131362094;
		public static final int bestgirl_buy_points = 2131362088;
		public static final int bestgirl_camera = 2131362050;
		public static final int bestgirl_camera_application_stopped = 2131362143;
		public static final int bestgirl_camera_driver_needs_reset = 2131362144;
		public static final int bestgirl_cancel = 2131362052;
		public static final int bestgirl_change_rules = 2131362234;
		public static final int bestgirl_charge_other_way = 2131362437;
		public static final int bestgirl_charm_rank = 2131362459;
		public static final int bestgirl_coins_not_enough = 2131362383;
		public static final int bestgirl_comment_empty = 2131362212;
		public static final int bestgirl_comment_neterror = 2131362214;
		public static final int bestgirl_comment_number = 2131362368;
		public static final int bestgirl_comment_success = 2131362213;
		public static final int bestgirl_comments = 2131362331;
		public static final int bestgirl_confirm_pwd = 2131362175;
		public static final int bestgirl_copy_end = 2131362099;
		public static final int bestgirl_copy_qq = 2131362098;
		public static final int bestgirl_current_pwd = 2131362174;
		public static final int bestgirl_delall = 2131362103;
		public static final int bestgirl_delcache = 2131362116;
		public static final int bestgirl_delete_current = 2131362205;
		public static final int bestgirl_delete_failed = 2131362387;
		public static final int bestgirl_delete_selected = 2131362204;
		public static final int bestgirl_delete_successed = 2131362386;
		public static final int bestgirl_detail_ci = 2131362167;
		public static final int bestgirl_detail_download_fail = 2131362439;
		public static final int bestgirl_detail_download_finish = 2131362349;
		public static final int bestgirl_detail_downloading = 2131362348;
		public static final int bestgirl_detail_xihuan = 2131362168;
		public static final int bestgirl_details_ok = 2131362142;
		public static final int bestgirl_dialog_deleteing = 2131362200;
		public static final int bestgirl_dialog_modifying = 2131362172;
		public static final int bestgirl_dialog_refreshing = 2131362166;
		public static final int bestgirl_edit = 2131362072;
		public static final int bestgirl_em_help = 2131362343;
		public static final int bestgirl_em_manager = 2131362342;
		public static final int bestgirl_email = 2131362408;
		public static final int bestgirl_email_hint = 2131362409;
		public static final int bestgirl_email_tips = 2131362410;
		public static final int bestgirl_enter_photo_edit = 2131362075;
		public static final int bestgirl_exposure = 2131362333;
		public static final int bestgirl_face = 2131362061;
		public static final int bestgirl_failed_to_get_location_info = 2131362401;
		public static final int bestgirl_fans = 2131362243;
		public static final int bestgirl_feed_back = 2131362100;
		public static final int bestgirl_feedback = 2131362091;
		public static final int bestgirl_feedback_hint = 2131362097;
		public static final int bestgirl_feedback_msg = 2131362093;
		public static final int bestgirl_finish = 2131362063;
		public static final int bestgirl_focus = 2131362329;
		public static final int bestgirl_follow_successed = 2131362393;
		public static final int bestgirl_following = 2131362245;
		public static final int bestgirl_forget_detail = 2131362189;
		public static final int bestgirl_forget_login_pwd = 2131362188;
		public static final int bestgirl_forget_pwd = 2131362184;
		public static final int bestgirl_forget_pwd2 = 2131362185;
		public static final int bestgirl_free_receive_success = 2131362379;
		public static final int bestgirl_free_receiving = 2131362365;
		public static final int bestgirl_fromphotos = 2131362051;
		public static final int bestgirl_get_data_fail = 2131362440;
		public static final int bestgirl_get_data_falied = 2131362141;
		public static final int bestgirl_get_gold_coins = 2131362084;
		public static final int bestgirl_get_gold_coins_free = 2131362085;
		public static final int bestgirl_get_gold_coins_free_content = 2131362086;
		public static final int bestgirl_gift = 2131362247;
		public static final int bestgirl_gifts = 2131362250;
		public static final int bestgirl_gifts_list = 2131362360;
		public static final int bestgirl_gifts_send = 2131362252;
		public static final int bestgirl_gifts_who = 2131362251;
		public static final int bestgirl_gold_coins = 2131362380;
		public static final int bestgirl_hold_comment = 2131362465;
		public static final int bestgirl_hq_coins = 2131362238;
		public static final int bestgirl_input_regist_mail = 2131362187;
		public static final int bestgirl_inputnickname = 2131362058;
		public static final int bestgirl_inputphone = 2131362227;
		public static final int bestgirl_inputpwd = 2131362060;
		public static final int bestgirl_invite = 2131362079;
		public static final int bestgirl_invite_from_contact = 2131362080;
		public static final int bestgirl_invite_from_sina = 2131362081;
		public static final int bestgirl_invite_from_tencent = 2131362082;
		public static final int bestgirl_invite_search_hint = 2131362279;
		public static final int bestgirl_item_loading = 2131362101;
		public static final int bestgirl_label_chunqing = 2131362148;
		public static final int bestgirl_label_hot = 2131362157;
		public static final int bestgirl_label_huoli = 2131362146;
		public static final int bestgirl_label_joining = 2131362160;
		public static final int bestgirl_label_keai = 2131362150;
		public static final int bestgirl_label_kuangye = 2131362151;
		public static final int bestgirl_label_liangli = 2131362155;
		public static final int bestgirl_label_new = 2131362158;
		public static final int bestgirl_label_qingxin = 2131362145;
		public static final int bestgirl_label_ranking = 2131362159;
		public static final int bestgirl_label_sennv = 2131362156;
		public static final int bestgirl_label_tianmei = 2131362152;
		public static final int bestgirl_label_xinggan = 2131362147;
		public static final int bestgirl_label_youya = 2131362149;
		public static final int bestgirl_label_zhiyu = 2131362154;
		public static final int bestgirl_label_zipai = 2131362153;
		public static final int bestgirl_like = 2131362169;
		public static final int bestgirl_location_wait = 2131362313;
		public static final int bestgirl_login = 2131362068;
		public static final int bestgirl_login_original = 2131362324;
		public static final int bestgirl_login_qq = 2131362325;
		public static final int bestgirl_login_qq_message = 2131362327;
		public static final int bestgirl_login_qq_title = 2131362326;
		public static final int bestgirl_logining = 2131362106;
		public static final int bestgirl_logout = 2131362119;
		public static final int bestgirl_mail = 2131362055;
		public static final int bestgirl_mailornickname = 2131362070;
		public static final int bestgirl_main_start_btn = 2131362277;
		public static final int bestgirl_main_start_btn_loading = 2131362278;
		public static final int bestgirl_main_start_btn_loading_data = 2131362411;
		public static final int bestgirl_market_gift = 2131362312;
		public static final int bestgirl_me = 2131362076;
		public static final int bestgirl_me_rank = 2131362461;
		public static final int bestgirl_message = 2131362302;
		public static final int bestgirl_message_box = 2131362328;
		public static final int bestgirl_meters = 2131362378;
		public static final int bestgirl_mmiap_fail = 2131362462;
		public static final int bestgirl_modify_failed = 2131362391;
		public static final int bestgirl_modify_failed_for_error_psd = 2131362392;
		public static final int bestgirl_modify_successed = 2131362390;
		public static final int bestgirl_modifypwd = 2131362173;
		public static final int bestgirl_more = 2131362077;
		public static final int bestgirl_msg_pic_not_exist = 2131362455;
		public static final int bestgirl_my_exposure = 2131362340;
		public static final int bestgirl_name = 2131362031;
		public static final int bestgirl_nearby = 2131362242;
		public static final int bestgirl_new_pwd = 2131362074;
		public static final int bestgirl_nickname = 2131362057;
		public static final int bestgirl_nickname_toolong = 2131362206;
		public static final int bestgirl_no_comment = 2131362367;
		public static final int bestgirl_no_phote_selected = 2131362210;
		public static final int bestgirl_no_picture = 2131362394;
		public static final int bestgirl_noac = 2131361799;
		public static final int bestgirl_oftenmail = 2131362056;
		public static final int bestgirl_old_pwd = 2131362073;
		public static final int bestgirl_order_creating = 2131362353;
		public static final int bestgirl_otherway = 2131362064;
		public static final int bestgirl_phone = 2131362228;
		public static final int bestgirl_photo = 2131362113;
		public static final int bestgirl_photo_edit = 2131362102;
		public static final int bestgirl_pic_verify = 2131362453;
		public static final int bestgirl_pic_verify_fail = 2131362457;
		public static final int bestgirl_pic_verify_success = 2131362456;
		public static final int bestgirl_play_number = 2131362369;
		public static final int bestgirl_please_login = 2131362248;
		public static final int bestgirl_press_recoding = 2131362132;
		public static final int bestgirl_private_message = 2131362332;
		public static final int bestgirl_private_msg_addto_blacklist = 2131362418;
		public static final int bestgirl_private_msg_not_empty = 2131362427;
		public static final int bestgirl_private_msg_press_recoding = 2131362428;
		public static final int bestgirl_private_msg_send_failed = 2131362423;
		public static final int bestgirl_private_msg_send_successfully = 2131362425;
		public static final int bestgirl_private_msg_sending = 2131362422;
		public static final int bestgirl_private_msg_text_hint = 2131362426;
		public static final int bestgirl_private_msg_userdetail = 2131362417;
		public static final int bestgirl_private_msg_verify_failed = 2131362420;
		public static final int bestgirl_private_msg_verify_msg = 2131362424;
		public static final int bestgirl_private_msg_verify_pass = 2131362419;
		public static final int bestgirl_pwd = 2131362059;
		public static final int bestgirl_qq = 2131362066;
		public static final int bestgirl_rank_title = 2131362140;
		public static final int bestgirl_rechargeable_card = 2131362436;
		public static final int bestgirl_recommend = 2131362089;
		public static final int bestgirl_record_fail = 2131362441;
		public static final int bestgirl_regist = 2131362054;
		public static final int bestgirl_register_error = 2131362473;
		public static final int bestgirl_registing = 2131362105;
		public static final int bestgirl_registnewuser = 2131362071;
		public static final int bestgirl_rules = 2131362233;
		public static final int bestgirl_search_pic_radio = 2131362139;
		public static final int bestgirl_search_search_hint = 2131362137;
		public static final int bestgirl_search_title = 2131362136;
		public static final int bestgirl_search_user_radio = 2131362138;
		public static final int bestgirl_select_beauty = 2131362209;
		public static final int bestgirl_select_beauty_cancel = 2131362208;
		public static final int bestgirl_select_beauty_ok = 2131362207;
		public static final int bestgirl_select_method = 2131362288;
		public static final int bestgirl_selectallornot = 2131362104;
		public static final int bestgirl_send_gift = 2131362381;
		public static final int bestgirl_send_gift_failed = 2131362385;
		public static final int bestgirl_send_gift_successed = 2131362384;
		public static final int bestgirl_send_gifts = 2131362357;
		public static final int bestgirl_send_null = 2131362096;
		public static final int bestgirl_send_success = 2131362095;
		public static final int bestgirl_sending_gift = 2131362382;
		public static final int bestgirl_server_error = 2131362107;
		public static final int bestgirl_set_faceimage = 2131362171;
		public static final int bestgirl_setface = 2131362062;
		public static final int bestgirl_setting = 2131362115;
		public static final int bestgirl_sex = 2131362177;
		public static final int bestgirl_share = 2131362170;
		public static final int bestgirl_shareing = 2131362270;
		public static final int bestgirl_simple_regist = 2131362403;
		public static final int bestgirl_simple_regist_finish = 2131362407;
		public static final int bestgirl_simple_regist_name = 2131362405;
		public static final int bestgirl_simple_regist_pwd = 2131362406;
		public static final int bestgirl_simple_regist_tips = 2131362404;
		public static final int bestgirl_simpleregist_fail = 2131362416;
		public static final int bestgirl_submit = 2131362186;
		public static final int bestgirl_submiting = 2131362190;
		public static final int bestgirl_sy_gold = 2131362236;
	}
	
	public static final class style {
		public static final int AnimationActivity = 2131492912;
		public static final int Animation_OnScreenHint = 2131492872;
		public static final int BestGirlButtonMark = 2131492914;
		public static final int BestGirlPrivateMessage = 2131492920;
		public static final int BestGirl_ButtonFeedBack = 2131492899;
		public static final int BestGirl_Button_background_back = 2131492897;
		public static final int BestGirl_HuaBan_ListItemBackground = 2131492915;
		public static final int BestGirl_ListItemBackground = 2131492905;
		public static final int BestGirl_TotalItemBackground = 2131492906;
		public static final int BestgirlButtonBackground = 2131492908;
		public static final int BestgirlButtonStripLeft = 2131492911;
		public static final int BestgirlButtonStripMiddle = 2131492909;
		public static final int BestgirlButtonStripRight = 2131492910;
		public static final int ButtonBackground = 2131492901;
		public static final int ButtonCancel = 2131492868;
		public static final int ButtonCustom = 2131492889;
		public static final int ButtonFeedBack = 2131492887;
		public static final int ButtonFlashmode = 2131492869;
		public static final int ButtonMainCamera = 2131492864;
		public static final int ButtonMainGallery = 2131492865;
		public static final int ButtonNoscaled = 2131492892;
		public static final int ButtonReset = 2131492888;
		public static final int ButtonShareImage = 2131492874;
		public static final int ButtonStripLeft = 2131492866;
		public static final int ButtonStripMiddle = 2131492902;
		public static final int ButtonStripRight = 2131492867;
		public static final int ButtonZoomin = 2131492891;
		public static final int ButtonZoomout = 2131492893;
		public static final int Button_background_back = 2131492881;
		public static final int Button_background_ok = 2131492876;
		public static final int Button_background_send = 2131492898;
		public static final int Button_beauty = 2131492878;
		public static final int Button_camera_ok = 2131492879;
		public static final int Button_crop = 2131492880;
		public static final int Button_gallery_back = 2131492900;
		public static final int Button_imageok = 2131492904;
		public static final int Button_recapture = 2131492903;
		public static final int Button_redo = 2131492883;
		public static final int Button_save_and_share = 2131492877;
		public static final int Button_template = 2131492884;
		public static final int Button_undo = 2131492882;
		public static final int ContentOverlay = 2131492890;
		public static final int ListItemBackground = 2131492875;
		public static final int OnScreenHintTextAppearance = 2131492870;
		public static final int OnScreenHintTextAppearance_Small = 2131492871;
		public static final int SelectCameraMenu = 2131492885;
		public static final int ThemeActivity = 2131492913;
		public static final int TotalItemBackground = 2131492886;
		public static final int WiGame_Borderless_Dialog = 2131492922;
		public static final int bestgirl_dialog = 2131492907;
		public static final int chat_content_date_style = 2131492918;
		public static final int chat_text_date_style = 2131492917;
		public static final int chat_text_name_style = 2131492919;
		public static final int loading_l = 2131492896;
		public static final int perference_set_activity = 2131492916;
		public static final int share_dialog = 2131492894;
		public static final int share_dialog2 = 2131492895;
		public static final int tab_item_text_style = 2131492873;
		public static final int upomp_bypay_MyDialog = 2131492921;
	}
	
}
