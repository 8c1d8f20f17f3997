package com.privaria.zuimei;

import android.os.Environment;

/** Where the pictures on external storage start. */
final class ImageManager {
	static final String IMAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

	private ImageManager() {
	}
}
