package com.privaria.zuimei.wechat.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.zuimei.utility.SharedPreferencesUtil;

/**
 * Singleton over the private "wechat" preferences file: the user's nickname, signature and head
 * image, the head images of other users, the display names of received files and whether the user
 * may publish notices.
 */
public class SharedPrefrencesForWechatUtil {
	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor saveEditor;
	private static Context mContext;
	private static SharedPrefrencesForWechatUtil spUtil = new SharedPrefrencesForWechatUtil();

	private final String NICHENG = "nicheng";
	private final String QIANMING = "qianming";
	private final String IS_CHANGED_READER = "is_changed_reader";
	private final String IS_NOTICE = "is_notice";
	private final String HEAD_IMG = "head_img_";
	private final String FILE_NAME = "file_name_";

	private SharedPrefrencesForWechatUtil() {
	}

	public static SharedPrefrencesForWechatUtil getInstance(Context pContext) {
		if (pContext != null && (saveInfo == null || mContext != pContext.getApplicationContext())) {
			mContext = pContext.getApplicationContext();
			saveInfo = mContext.getSharedPreferences("wechat", Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	public void clearAll() {
		saveEditor.clear();
		saveEditor.commit();
	}

	public void setNiCheng(String nicheng) {
		saveEditor.putString(NICHENG, nicheng);
		saveEditor.commit();
	}

	public String getNicheng() {
		return saveInfo.getString(NICHENG, "");
	}

	public void setQianMing(String qianming) {
		saveEditor.putString(QIANMING, qianming);
		saveEditor.commit();
	}

	public String getQianMing() {
		return saveInfo.getString(QIANMING, "");
	}

	/** "1" once the user's head image was changed and uploaded, "0" otherwise. */
	public void setIsChangedReader(String isChanged) {
		saveEditor.putString(IS_CHANGED_READER, isChanged);
		saveEditor.commit();
	}

	/** Whether the user may publish notices: "1" yes, "0" no (as the init config says). */
	public void setIsNotice(String isNotice) {
		saveEditor.putString(IS_NOTICE, isNotice);
		saveEditor.commit();
	}

	/** "0" (the default) hides the button that publishes a notice. */
	public String getIsNotice() {
		return saveInfo.getString(IS_NOTICE, "0");
	}

	public void setUserHedaImg(String userId, String url) {
		saveEditor.putString(HEAD_IMG + userId, url);
		saveEditor.commit();
	}

	public String getUserHedaImg(String userId) {
		return saveInfo.getString(HEAD_IMG + userId, "");
	}

	/** The current user's head image. */
	public String getHeaderName() {
		return getUserHedaImg(String.valueOf(SharedPreferencesUtil.getInstance(mContext).getUserId()));
	}

	/** Remembers the name that a stored file is shown under. */
	public void setFileName(String storedName, String showName) {
		saveEditor.putString(FILE_NAME + storedName, showName);
		saveEditor.commit();
	}

	public String getGetFileName(String storedName) {
		return saveInfo.getString(FILE_NAME + storedName, storedName);
	}
}
