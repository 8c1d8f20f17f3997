/*
 * Keeps the message list on the newest item: whenever the adapter reports a change, the selection
 * moves to the last position, count minus one.
 */
package com.privaria.zuimei.zuimei;

import android.database.DataSetObserver;

final class ScrollToBottomObserver extends DataSetObserver {
    private BestGirlPersonalMsg activity;

    ScrollToBottomObserver(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        this.activity.msgListView.setSelection(this.activity.msgAdapter.getCount() - 1);
    }
}
