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
                // Message 1 carries the position in arg1; message 2 tells the handler playback has
                // ended or failed.
                Message obtain = new Message();
                obtain.what = 1;
                try {
                    obtain.arg1 = this.holder.activity.player.getCurrentPosition();
                } catch (Exception e) {
                    Message obtain2 = new Message();
                    obtain2.what = 2;
                    this.holder.activity.uiHandler.sendMessage(obtain2);
                    return;
                }
                this.holder.activity.uiHandler.sendMessage(obtain);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        // If the loop ended because player became null while isPlaying was still true, no end
        // message is sent.
        if (!VoiceRecorder.isPlaying) {
            Message obtain3 = new Message();
            obtain3.what = 2;
            this.holder.activity.uiHandler.sendMessage(obtain3);
        }
    }
}
