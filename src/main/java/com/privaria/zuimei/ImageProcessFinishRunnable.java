/*
 * Closes the image editing screen with an OK result and an empty intent; as a Runnable it can be
 * posted to a handler or a thread.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;

final class ImageProcessFinishRunnable implements Runnable {

    private ImageProcess process;

    ImageProcessFinishRunnable(ImageProcess pProcess) {
        process = pProcess;
    }

    public final void run() {
        Intent intent = new Intent();
        process.setResult(Activity.RESULT_OK, intent);
        process.finish();
    }
}
