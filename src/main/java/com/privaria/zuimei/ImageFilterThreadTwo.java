/*
 * Applies the countryside filter to the owner's original bitmap off the UI thread, stores the
 * result, then posts a delayed refresh runnable to its handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadTwo extends Thread {
    final ImageProcess owner;

    ImageFilterThreadTwo(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .countrysideFilter(this.owner.originalBitmap);
        this.owner.handler.post(new DelayedRefreshRunnable(this));
    }
}
