/*
 * Receives the result of an ImageLoader request and puts the drawable into the target ImageView,
 * doing nothing when either the view or the drawable is null.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewCallback implements ImageLoader.ImageCallback {
    private ActivityDetail detail;

    ImageViewCallback(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) {
        if (imageView == null || imageDrawable == null) {
            return;
        }

        imageView.setImageDrawable(imageDrawable);
    }
}
