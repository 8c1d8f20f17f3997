/*
 * Applies the pure filter to the owner's original bitmap off the UI thread, stores the result,
 * then posts a refresh runnable to its handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadOne extends Thread {
    final ImageProcess owner;

    ImageFilterThreadOne(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .pureFilter(this.owner.originalBitmap);
        this.owner.handler.post(new BbsRefreshRunnable(this));
    }
}
