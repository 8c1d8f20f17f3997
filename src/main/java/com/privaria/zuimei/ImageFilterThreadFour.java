/*
 * Applies the save filter to the owner's original bitmap off the UI thread, stores the result,
 * then posts a save runnable to the owner's handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadFour extends Thread {
    final ImageProcess owner;

    ImageFilterThreadFour(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .saveFilter(this.owner.originalBitmap);
        this.owner.handler.post(new BitmapSaveTask(this));
    }
}
