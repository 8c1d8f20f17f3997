/*
 * Drives the upload activity's progress bar from posted messages. Code 0 sets the maximum from obj
 * and then the progress from arg1. Code 1 moves the progress to arg1. Code 2 resets the bar, sets
 * canPlay and restores the start icon. Other codes change nothing, and if the handling thread is
 * interrupted, all codes are skipped.
 */
package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;

import com.privaria.zuimei.R;

final class DelegatingHandler extends Handler {
    private BestGirlUploadActivity activity;

    DelegatingHandler(BestGirlUploadActivity bestGirlUploadActivity) {
        this.activity = bestGirlUploadActivity;
    }
    public final void handleMessage(Message message) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (message.what) {
                case 0: 
                    // obj must be an Integer for code 0, or the cast fails.
                    activity.progressBar.setMax(((Integer) message.obj).intValue());
                    activity.progressBar.setProgress(0);
                    activity.progressBar.setProgress(message.arg1);
                    break;

                case 1: 
                    activity.progressBar.setProgress(message.arg1);
                    break;

                case 2: 
                    activity.progressBar.setProgress(0);
                    activity.canPlay = true;
                    activity.voiceStartButton.setImageResource(R.drawable.voice_begin);
                    break;
            }
        }
        // The base handler is called for every message, including ignored codes.
        super.handleMessage(message);
    }
}
