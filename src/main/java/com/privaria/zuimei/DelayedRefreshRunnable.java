/*
 * Runs after an image filter pass. If a processed bitmap exists, the card view shows it, a history
 * entry is recorded with the current action, content and mode, and an analytics event is counted.
 */
package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class DelayedRefreshRunnable implements Runnable {

    private ImageFilterThreadTwo target;

    DelayedRefreshRunnable(ImageFilterThreadTwo pTarget) {
        target = pTarget;
    }

    @Override
    public final void run() {
        if (target.owner.processedBitmap != null) {
            target.owner.cardView.updateBitmap(target.owner.processedBitmap);
            target.owner.pureImageUri = target.owner.pushHistory(
                target.owner.recordedActionId, target.owner.cardContent, target.owner.cardMode);
            MobclickAgent.onEvent(target.owner.context, "bbsee");
        }
        // Sent on both paths, so message 1 reaches the handler 200 ms later even when no bitmap
        // was produced.
        target.owner.handler.sendEmptyMessageDelayed(1, 200);
    }
}
