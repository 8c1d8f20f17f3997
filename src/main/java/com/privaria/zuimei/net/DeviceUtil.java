package com.privaria.zuimei.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.UUID;

/**
 * The device's fields for the stats server (uuid, imei, subscriber, model, number, vendor, client
 * version), the first-run flag, and the start-time and feedback posts, each on its own thread.
 */
public final class DeviceUtil {

	private static final String PREFS = "device_util";

	private DeviceUtil() {
	}

	/** True on the first call after installation only. */
	public static boolean isFirstRun(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		boolean first = prefs.getBoolean("first_run", true);
		if (first) {
			prefs.edit().putBoolean("first_run", false).commit();
		}
		return first;
	}

	/** The social app asks the same first-run question before it makes its shortcut. */
	public static boolean shouldCreateShortcut(Context context) {
		return isFirstRun(context);
	}

	/** Keeps the game id and reports this start under the current hour. */
	public static void initGameId(Context context, String gameId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("game_id", gameId).commit();
		report(context, Integer.toString(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), gameId);
	}

	public static void initGameSdk(Context context, String gameId) {
		initGameId(context, gameId);
	}

	/** Posts one start-time stat for timeKey. */
	public static void report(Context context, String timeKey, String gameId) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		new UserStatStartThread(uuid(context), imei(phone), subscriber(phone), gameId, version(context),
				Build.MODEL, number(phone), Build.MANUFACTURER, timeKey).start();
	}

	/** Posts the user's comments. */
	public static void sendFeedback(Context context, String comments, String gameId) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		new UserCommentsThread(uuid(context), imei(phone), subscriber(phone), gameId, version(context),
				Build.MODEL, number(phone), Build.MANUFACTURER, comments).start();
	}

	private static String uuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	private static String version(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// The phone's ids need READ_PHONE_STATE; without it they are sent empty.
	private static String imei(TelephonyManager phone) {
		try {
			return phone.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static String subscriber(TelephonyManager phone) {
		try {
			return phone.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static String number(TelephonyManager phone) {
		try {
			return phone.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
