/*
 * Applies a smart blur, with default radius, extent and threshold, to the editor's processed
 * bitmap on a separate thread. The result becomes both the original and the processed bitmap. The
 * thread then posts a completion task to the editor's handler.
 */
package com.privaria.zuimei;

import com.privaria.zuimei.filter.SmartBlurFilter;

final class ImageProcessThread extends Thread {
    final ImageProcess process;
    ImageProcessThread(ImageProcess pProcess) {
        process = pProcess;
    }

    public final void run() {

        SmartBlurFilter smartBlur = new SmartBlurFilter();
        smartBlur.resetRadius();
        smartBlur.resetExtent();
        smartBlur.resetThreshold();
        process.originalBitmap = smartBlur.blur(process.processedBitmap);
        process.processedBitmap = process.originalBitmap;

        process.handler.post(new SmartBlurDoneRunnable(this));
    }
    
}
