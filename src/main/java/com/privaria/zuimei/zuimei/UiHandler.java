package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

final class UiHandler extends Handler {
    UiHandler(CommentsMyActivity commentsMyActivity) {
        this.activity = commentsMyActivity;
    }

    public final void handleMessage(Message msg) {
        // Message 2 arrives when comments finish loading, and its comments replace the lists. Other
        // codes are ignored. The selection uses the static totalCount, not the list size.
        switch (msg.what) {
        case 2:
            activity.allComments.clear();
            activity.displayComments.clear();
            for (Object comment : (List) msg.obj) {
                // Only comments accepted by allComments.add are shown. If that collection
                // rejects duplicates, a comment is never shown twice.
                if (activity.allComments.add(comment)) activity.displayComments.add(comment);
            }
            Log.e("index>>>>>>>>>>>", "" + CommentsMyActivity.totalCount);
            activity.listView.setSelection(CommentsMyActivity.totalCount);
            activity.adapter.notifyDataSetChanged();
            activity.progressDialog.dismiss();
            break;
        }
    }

    private CommentsMyActivity activity;
}
