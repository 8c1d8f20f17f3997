package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Helpers of the social app's screens that CommonUtils does not hold: removing a cache folder, the
 * app's version name and the e-mail check of the account forms.
 */
public final class AppUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private AppUtils() {
	}

	/** Deletes the folder at path with everything in it; a missing folder is left alone. */
	public static boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
