package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads the thumbnails of the album screens from image files on the SD card, scaled down to the
 * maximum size; while cancelled (the screen is leaving) it starts no new loads.
 */
public final class ImageFolderLoader extends BaseImageWorker {

	private int maxWidth = 100;
	private int maxHeight = 100;
	private volatile boolean cancelled = false;

	public ImageFolderLoader(Context context) {
		super(context);
	}

	public void setMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void display(String path, ImageView imageView) {
		if (!cancelled) {
			loadImage(path, imageView, null, true);
		}
	}

	@Override
	protected Bitmap processBitmap(String path, boolean isLocal) {
		return cancelled ? null : ImageResizer.decodeSampledBitmapFromFile(path, maxWidth, maxHeight);
	}
}
