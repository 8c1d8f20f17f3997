package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The image downloader's file cache: one file per URL, named by the URL's hash, in a folder on
 * the SD card when one is mounted, else in the app's cache folder.
 */
final class FileCache {

	private final File cacheDir;

	FileCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "zuimei/cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
	}

	File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
