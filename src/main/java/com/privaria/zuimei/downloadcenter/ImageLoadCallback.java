package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageLoader.ImageCallback {

	private ActivityDetail.PreviewAdapter callback;

	ImageLoadCallback(ActivityDetail.PreviewAdapter callback) {
		this.callback = callback;
	}

	/**
	 * A null view or drawable is skipped, so a failed load leaves the current image in place.
	 */
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable drawable) {
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
