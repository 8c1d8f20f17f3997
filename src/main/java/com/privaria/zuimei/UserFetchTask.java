package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

/**
 * Runs on the editor's handler after a filter thread: it shows the filtered bitmap, records a
 * history step and logs a "bbsee" event. Message 1 follows after 200 ms in every case.
 */
final class UserFetchTask implements Runnable {
    private ImageProcess owner;

    UserFetchTask(ImageFilterThreadEight thread) {
        this.owner = thread.owner;
    }

    @Override
    public final void run() {
        if (owner.processedBitmap != null) {
            owner.cardView.updateBitmap(owner.processedBitmap);
            owner.pureImageUri = owner.pushHistory(owner.recordedActionId, owner.cardContent, owner.cardMode);
            MobclickAgent.onEvent(owner.context, "bbsee");
        }
        owner.handler.sendEmptyMessageDelayed(1, 200);
    }
}
