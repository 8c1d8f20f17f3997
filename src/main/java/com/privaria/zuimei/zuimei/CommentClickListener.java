/*
 * Click handler for one row of a CommentAdapter list. On click it stores the row index in the
 * static CommentsMyActivity.totalCount, then starts the adapter's CommentTask for that row's
 * comment pid.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserMeComments;

final class CommentClickListener implements View.OnClickListener {
    private CommentAdapter adapter;
    private int position;

    CommentClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CommentsMyActivity.totalCount = position;
        adapter.new CommentTask(((UserMeComments) adapter.comments.get(position)).getPid()).execute(new Integer[0]);
    }
}
