package com.privaria.zuimei.utility;

import android.os.Environment;

/**
 * Paths, versions and counters shared by the field-work screens.
 */
public class Constants {
	/** The project version whose stored phone number is dropped when the server refuses the user. */
	public static final String APP_VERSION_4_5 = "4.5";

	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/grirms/";
	public static final String COMPANY_LOGO_PATH = SDCARD_PATH + "logo/";
	public static final String COMPANY_STYLE_PATH = SDCARD_PATH + "style/";
	public static final String CONTENTIV_PATH = SDCARD_PATH + "content/";
	public static final String USERIV_PATH = SDCARD_PATH + "user/";
	public static final String RECORD_PATH = SDCARD_PATH + "record/";
	public static final String DOWN_NEWAPK_PATH = SDCARD_PATH + "apk/update.apk";
	public static final String WECHAT_PATH = SDCARD_PATH + "wechat/";
	public static final String WECHAT_PATH_LOAD = WECHAT_PATH + "load/";
	public static final String WECHAT_PATH_HEADER_LOAD = WECHAT_PATH + "header/";

	/** Screen height in pixels, set by the home page. */
	public static int SCREEN_HEIGHT = 800;

	public static boolean PUSH_IS_RUNNING = false;
	public static int NOTICENUMBER = 0;
	public static int TASKNUMBER = 0;
	public static int PLANNUMBER = 0;
	/** Name of the visit way whose tasks changed, for the push notice. */
	public static String changed_visit_task_notice = "";
}
