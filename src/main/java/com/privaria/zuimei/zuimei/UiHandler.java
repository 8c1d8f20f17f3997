package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class UiHandler extends Handler {
    UiHandler(CommentsMyActivity commentsMyActivity) {
        this.activity = commentsMyActivity;
    }

    public final void handleMessage(Message msg) {
        // Message 2 arrives when comments finish loading. Other codes are ignored. The selection
        // uses the static totalCount, not the list size.
        switch (msg.what) {
        case 2:
            Log.e("index>>>>>>>>>>>", "" + CommentsMyActivity.totalCount);
            activity.listView.setSelection(CommentsMyActivity.totalCount);
            activity.adapter.notifyDataSetChanged();
            activity.progressDialog.dismiss();
            break;
        }
    }

    private CommentsMyActivity activity;
}
