package com.privaria.zuimei;

import android.os.Environment;

/** Where the pictures on external storage start. */
public final class ImageManager {
	public static final String TAG = "ImageManager";
	static final String IMAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

	private ImageManager() {
	}
}
