package com.privaria.zuimei.zuimei;

/**
 * Makes the preview layout and image visible.
 */
final class ShowViewsRunnable implements Runnable {
    private BestGirlPersonalMsg.MessageAdapter holder;

    ShowViewsRunnable(BestGirlPersonalMsg.MessageAdapter adapter) {
        holder = adapter;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE.
        holder.activity.previewLayout.setVisibility(0);
        holder.activity.previewImage.setVisibility(0);
    }
}
