/*
 * Applies the nebulated filter to the owner's original bitmap off the UI thread, stores the
 * result, then posts an update runnable to its handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadFive extends Thread {
    final ImageProcess owner;

    ImageFilterThreadFive(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .nebulatedFilter(this.owner.originalBitmap);
        this.owner.handler.post(new DelayedUpdateRunnable(this));
    }
}
