/*
 * Starts a preview for the image in a private message when it is clicked. While holding the shared
 * lock it resets the preview, shows the loading state and starts a PlayerControlThread. This
 * happens only when the image URL is present and does not end in "null".
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.ImageView;

final class PersonalMsgImageClickListener implements android.view.View.OnClickListener {
    final BestGirlPersonalMsg.MessageAdapter holder;
    final String imageUrl;
    final ImageView imageView;
    final BestGirlPersonalMsg.MessageAdapter controller;
    final ImageView target;
    /**
     * Listeners built with the same lock object run their click checks one at a time.
     */
    private Object lock;

    PersonalMsgImageClickListener(BestGirlPersonalMsg.MessageAdapter adapter, Object obj, String s, ImageView imageview) {
        holder = adapter;
        lock = obj;
        imageUrl = s;
        imageView = imageview;
        controller = adapter;
        target = imageview;
    }

    @Override
    public final void onClick(View view) {
        synchronized (lock) {
            // A URL ending in the text "null", as a concatenated null value would, is skipped the
            // same way as a null URL.
            if (imageUrl != null && !imageUrl.endsWith("null")) {
                BestGirlPersonalMsg.resetPreview(holder.activity);
                BestGirlPersonalMsg.showPreviewLoading(holder.activity);
                (new PlayerControlThread(this)).start();
            }
            return;
        }
    }
}
