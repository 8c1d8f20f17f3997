/*
 * When an animation on the view ends, fits the image to its aspect ratio and then centres it;
 * start and repeat events do nothing.
 */
package com.privaria.zuimei;

import android.view.animation.Animation;

final class ImageViewAnimationListener implements Animation.AnimationListener {
    private MyImageView view;

    ImageViewAnimationListener(MyImageView view) {
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {

    }

    public final void onAnimationEnd(Animation animation) {
        view.fitToAspectRatio();
        view.centerImage();
    }

    public final void onAnimationRepeat(Animation animation) {

    }

}
