/*
 * Applies the natural filter to the owner's original bitmap off the UI thread, stores it, then
 * posts a follow-up runnable to the owner's handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadEight extends Thread {
    final ImageProcess owner;

    ImageFilterThreadEight(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter.naturalFilter(owner.originalBitmap);
        this.owner.handler.post(new UserFetchTask(this));
    }
}
