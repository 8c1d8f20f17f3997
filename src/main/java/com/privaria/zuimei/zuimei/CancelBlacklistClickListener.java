/*
 * Handles a click by setting the adapter's status text, showing its progress dialog when one
 * exists, and starting the adapter's FollowThread for the stored targetId.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class CancelBlacklistClickListener implements android.view.View.OnClickListener {
    private VisitorListAdapter adapter;
    private int targetId;

    CancelBlacklistClickListener(VisitorListAdapter visitorlistadapter, int i) {
        adapter = visitorlistadapter;
        targetId = i;
    }

    @Override
    public final void onClick(View view) {
        adapter.messageView.setText("\u53D6\u6D88\u62C9\u9ED1\u4E2D...");
        if (adapter.progressDialog != null)
            adapter.progressDialog.show();
        adapter.new FollowThread(targetId).start();
    }
}
