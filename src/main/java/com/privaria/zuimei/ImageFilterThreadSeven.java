/*
 * Applies the black-and-white filter to the owner's original bitmap off the UI thread, then posts
 * ProcessResultPoster so the stored result is shown.
 */
package com.privaria.zuimei;

final class ImageFilterThreadSeven extends Thread {
    final ImageProcess owner;

    ImageFilterThreadSeven(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .blackWhiteFilter(this.owner.originalBitmap);
        this.owner.handler.post(new ProcessResultPoster(this));
    }
}
