/*
 * Runs on the owner's handler thread after the black-and-white filter: it shows the filtered
 * bitmap, records it in history, and logs an analytics event.
 */
package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class ProcessResultPoster implements Runnable {
    private ImageFilterThreadSeven owner;

    ProcessResultPoster(ImageFilterThreadSeven owner) {
        this.owner = owner;
    }

    public final void run() {

        // A null result skips the display, history and event steps.
        if (owner.owner.processedBitmap != null) {

            owner.owner.cardView.updateBitmap(owner.owner.processedBitmap);

            owner.owner.pureImageUri = owner.owner.pushHistory(owner.owner.recordedActionId,
                    owner.owner.cardContent, owner.owner.cardMode);

            MobclickAgent.onEvent(owner.owner.context, "bbsee");
        }
        // Message 1 is sent 200 ms later on both paths, whether or not a bitmap was produced.
        owner.owner.handler.sendEmptyMessageDelayed(1, 200);
    }
}
