/*
 * Sets a loaded drawable on its ImageView, and does nothing when either the view or the drawable
 * is null.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageLoader.ImageCallback {

	private ActivityDetail.PreviewAdapter adapter;

	ImageLoadCallback(ActivityDetail.PreviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(ImageView imageView, Drawable drawable) {
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
