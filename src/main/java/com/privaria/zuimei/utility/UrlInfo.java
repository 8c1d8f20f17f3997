package com.privaria.zuimei.utility;

import android.content.Context;

import com.privaria.zuimei.R;

/**
 * Addresses of the field-work server. The base address is the string resource field_server_url;
 * each call is a path below it, and the ones that need the user carry the phone number.
 */
public class UrlInfo {

	/** The server base address, ending in "/". */
	public static String baseUrl(Context context) {
		return context.getString(R.string.field_server_url);
	}

	private static String url(Context context, String call) {
		return baseUrl(context) + call + ".do?phoneno=" + PublicUtils.receivePhoneNO(context);
	}

	/** The init config of the phone's user. */
	public static String getUrlInit(Context context) {
		return url(context, "init");
	}

	/** Whether the server knows phone as a user. */
	public static String getUrlLogin(Context context, String phone) {
		return baseUrl(context) + "login.do?phoneno=" + phone;
	}

	public static String UrlPSSInventory(Context context, String storeId) {
		return url(context, "UrlPSSInventory") + "&storeId=" + storeId;
	}

	public static String queryOrderNewUserInfo(Context context, String storeId) {
		return url(context, "queryOrderNewUserInfo") + "&storeId=" + storeId;
	}

	public static String UrlPSSOrderCancel(Context context) {
		return url(context, "UrlPSSOrderCancel");
	}

	public static String UrlPSSOrderInventorySave(Context context) {
		return url(context, "UrlPSSOrderInventorySave");
	}

	public static String UrlPSSOrderSalesSave(Context context) {
		return url(context, "UrlPSSOrderSalesSave");
	}

	public static String UrlPSSOrderStockSave(Context context) {
		return url(context, "UrlPSSOrderStockSave");
	}

	public static String UrlPSSSearchOrder(Context context) {
		return url(context, "UrlPSSSearchOrder");
	}

	public static String WeChatNoticeInfo(Context context) {
		return url(context, "WeChatNoticeInfo");
	}

	public static String doQueryQuestionInfo(Context context) {
		return url(context, "doQueryQuestionInfo");
	}

	public static String doQuestionInfo(Context context) {
		return url(context, "doQuestionInfo");
	}

	public static String doQuestionListInfo(Context context) {
		return url(context, "doQuestionListInfo");
	}

	public static String doStoreAddressInfo(Context context) {
		return url(context, "doStoreAddressInfo");
	}

	public static String doWeChatDelRepliesInfo(Context context) {
		return url(context, "doWeChatDelRepliesInfo");
	}

	public static String doWeChatFollowInfo(Context context) {
		return url(context, "doWeChatFollowInfo");
	}

	/** The upload of a file of a chat message (a voice record, a file, a video). */
	public static String doWeChatFileInfo(Context context) {
		return url(context, "doWeChatFileInfo");
	}

	public static String doWeChatNoticePersonInfo(Context context) {
		return url(context, "doWeChatNoticePersonInfo");
	}

	public static String doWeChatPrivateInfo(Context context) {
		return url(context, "doWeChatPrivateInfo");
	}

	public static String doWeChatUserInfo(Context context) {
		return url(context, "doWeChatUserInfo");
	}

	/** Publishes a notice. */
	public static String doWeChatNoticeInfo(Context context) {
		return url(context, "doWeChatNoticeInfo");
	}

	/** The forum's posts, a page at a time. */
	public static String getUrlBbsInfo(Context context) {
		return url(context, "getUrlBbsInfo");
	}

	/** The forum's circle: the people who post. */
	public static String getUrlBbsFriendInfo(Context context) {
		return url(context, "getUrlBbsFriendInfo");
	}

	public static String doWebChatTopicInfo(Context context) {
		return url(context, "doWebChatTopicInfo");
	}

	public static String doWebRepliesInfo(Context context) {
		return url(context, "doWebRepliesInfo");
	}

	public static String getCompanyFiles(Context context) {
		return url(context, "getCompanyFiles");
	}

	public static String getUrlAttendanceLocationInfo(Context context) {
		return url(context, "getUrlAttendanceLocationInfo");
	}

	public static String getUrlBbsCommentInfo(Context context) {
		return url(context, "getUrlBbsCommentInfo");
	}

	public static String getUrlBbsSubmitComment(Context context) {
		return url(context, "getUrlBbsSubmitComment");
	}

	public static String getUrlBbsSubmitImg(Context context) {
		return url(context, "getUrlBbsSubmitImg");
	}

	public static String getUrlBbsSubmitInfo(Context context) {
		return url(context, "getUrlBbsSubmitInfo");
	}

	public static String getUrlCheckGGMM(Context context) {
		return url(context, "getUrlCheckGGMM");
	}

	public static String getUrlCodeInfo(Context context) {
		return url(context, "getUrlCodeInfo");
	}

	public static String getUrlDeleteExecute(Context context) {
		return url(context, "getUrlDeleteExecute");
	}

	public static String getUrlDeleteStore(Context context) {
		return url(context, "getUrlDeleteStore");
	}

	public static String getUrlIsReadNotify(Context context) {
		return url(context, "getUrlIsReadNotify");
	}

	public static String getUrlLocationInfo2(Context context) {
		return url(context, "getUrlLocationInfo2");
	}

	/** The stores of a nearby-visit menu that match its search. */
	public static String getUrlNearbyStore(Context context) {
		return url(context, "getUrlNearbyStore");
	}

	public static String getUrlPayInfo(Context context) {
		return url(context, "getUrlPayInfo");
	}

	public static String getUrlPhoto(Context context) {
		return url(context, "getUrlPhoto");
	}

	public static String getUrlReplenish(Context context) {
		return url(context, "getUrlReplenish");
	}

	/** Where a confirmed form is sent. */
	public static String getUrlSubmit(Context context) {
		return url(context, "getUrlSubmit");
	}

	public static String getUrlSearcheAttendance(Context context) {
		return url(context, "getUrlSearcheAttendance");
	}

	public static String getUrlTableOldDataInfo(Context context) {
		return url(context, "getUrlTableOldDataInfo");
	}

	public static String getVersionInfo(Context context) {
		return url(context, "getVersionInfo");
	}

	public static String mailListInfo(Context context) {
		return url(context, "mailListInfo");
	}

	public static String queryLoadingInfo(Context context) {
		return url(context, "queryLoadingInfo");
	}

	/** A car sale, kept with the car's loading records. */
	public static String saveCarSalesInfo(Context context) {
		return url(context, "saveCarSalesInfo");
	}

	public static String queryOrderProductInfo(Context context) {
		return url(context, "queryOrderProductInfo");
	}

	public static String queryTodoUserInfo(Context context) {
		return url(context, "queryTodoUserInfo");
	}

	public static String queryWorkPlan(Context context) {
		return url(context, "queryWorkPlan");
	}

	public static String queryWorkSum(Context context) {
		return url(context, "queryWorkSum");
	}

	public static String saveWorkPlan(Context context) {
		return url(context, "saveWorkPlan");
	}

	public static String weChatAuditInfo(Context context) {
		return url(context, "weChatAuditInfo");
	}

	public static String weChatGroupInfo(Context context) {
		return url(context, "weChatGroupInfo");
	}

	public static String weChatPrivateInfo(Context context) {
		return url(context, "weChatPrivateInfo");
	}

	public static String weChatRepliesInfo(Context context) {
		return url(context, "weChatRepliesInfo");
	}

	public static String weChatReviewInfo(Context context) {
		return url(context, "weChatReviewInfo");
	}

	public static String weChatTopicInfo(Context context) {
		return url(context, "weChatTopicInfo");
	}
}
