/*
 * Polls the upload activity's player from a worker thread and forwards progress to its UI handler:
 * code 1 carries the position in arg1, code 2 signals the end.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;

final class PlaybackProgressRunnable implements Runnable {
    private BestGirlUploadActivity.VoiceControlListener holder;

    PlaybackProgressRunnable(BestGirlUploadActivity.VoiceControlListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Reports the playback position every 50 ms until playback stops
        while (this.holder.activity.player != null && VoiceRecorder.isPlaying) {
            try {
                Thread.sleep(50L);
                Message progress = new Message();
                progress.what = 1;
                try {
                    progress.arg1 = this.holder.activity.player.getCurrentPosition();
                } catch (Exception e) {
                    Message endMessage = new Message();
                    endMessage.what = 2;
                    this.holder.activity.uiHandler.sendMessage(endMessage);
                    return;
                }
                this.holder.activity.uiHandler.sendMessage(progress);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If the loop stopped because player became null while the playing flag stayed set, no end
        // message is sent.
        if (!VoiceRecorder.isPlaying) {
            Message endMessage = new Message();
            endMessage.what = 2;
            this.holder.activity.uiHandler.sendMessage(endMessage);
        }
    }
}
