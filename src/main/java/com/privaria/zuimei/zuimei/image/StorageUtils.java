package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where the app's image cache lives on the SD card, and how much room is left there.
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/** The app's folder on external storage. */
	public static File getStorageRoot(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : new File(Environment.getExternalStorageDirectory(), "bestgirl");
	}

	/** Free bytes on the file system holding file. */
	public static long getFreeSpace(File file) {
		try {
			StatFs stat = new StatFs(file.getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
