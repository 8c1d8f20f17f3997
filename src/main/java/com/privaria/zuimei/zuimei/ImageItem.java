/*
 * Plain holder for one image entry: id, file path, thumbnail bitmap and title.
 */
package com.privaria.zuimei.zuimei;

import android.graphics.Bitmap;

final class ImageItem {
	public long itemId;
	public String path;
	public Bitmap thumbnail;
	public String title;
}
