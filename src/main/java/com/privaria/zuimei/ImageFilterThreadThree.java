/*
 * Applies the display filter to the owner's original bitmap off the UI thread, stores the result,
 * then posts a display runnable to its handler.
 */
package com.privaria.zuimei;

final class ImageFilterThreadThree extends Thread {
    final ImageProcess owner;

    ImageFilterThreadThree(ImageProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processedBitmap = BeautyFilter
                .displayFilter(this.owner.originalBitmap);
        this.owner.handler.post(new BitmapDisplayTask(this));
    }

}
