/*
 * Makes the preview layout and preview image of the personal message screen visible. As a Runnable
 * it can be posted to the UI thread, where view changes must run.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
    private BestGirlPersonalMsg.MessageAdapter holder;

    ShowViewsRunnable(BestGirlPersonalMsg.MessageAdapter adapter) {
        holder = adapter;
    }

    @Override
    public final void run() {
        holder.activity.previewLayout.setVisibility(View.VISIBLE);
        holder.activity.previewImage.setVisibility(View.VISIBLE);
    }
}
