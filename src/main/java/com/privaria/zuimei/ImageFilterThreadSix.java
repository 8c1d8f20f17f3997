/*
 * Applies the sexy filter to the owner's original bitmap off the UI thread, stores the result,
 * then posts a polling runnable to the owner's handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadSix extends Thread {
    final ImageProcess owner;

    ImageFilterThreadSix(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .sexyFilter(this.owner.originalBitmap);
        this.owner.handler.post(new BbsPollRunnable(this));
    }
}
