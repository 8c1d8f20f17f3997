package com.privaria.zuimei;

/**
 * Runs on the editor's handler once the opening smart blur is done: the blurred picture is shown
 * and recorded as the first history entry, which the tools and beautify start from, and the
 * beautifying dialog closes.
 */
final class SmartBlurDoneRunnable implements Runnable {
    private ImageProcessThread thread;

    SmartBlurDoneRunnable(ImageProcessThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        ImageProcess process = thread.process;
        if (process.isFinishing()) {
            return;
        }
        // The view draws only once the window has focus; until then that first draw shows it.
        if (process.cardView.getOutputBitmap() != null) {
            process.cardView.updateBitmap(process.processedBitmap);
        }
        process.originalBeautyUri = process.pushHistory(process.recordedActionId, process.cardContent,
                process.cardMode);
        process.pureImageUri = process.originalBeautyUri;
        if (process.progressDialog != null) {
            process.progressDialog.dismiss();
            process.progressDialog = null;
        }
    }
}
