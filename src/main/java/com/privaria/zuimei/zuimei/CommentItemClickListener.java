/*
 * Opens an option dialog with two items when a row in the comment list is tapped. The dialog is
 * kept in optionDialog on the activity held by the RefreshHandler. CommentOptionClickListener
 * receives the tapped row position and handles the two items, and the cancel button only closes
 * the dialog.
 */
package com.privaria.zuimei.zuimei;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.R;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentsMyActivity.RefreshHandler holder;

    CommentItemClickListener(CommentsMyActivity.RefreshHandler refreshhandler) {
        holder = refreshhandler;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.e("onItemClick", "onItemClick");
        // The row position goes to CommentOptionClickListener so that each option acts on the
        // tapped comment.
        holder.activity.optionDialog = (new AlertDialog.Builder(holder.activity)).setTitle(holder.activity.getString(R.string.setting_weibo_select_title)).setItems(new String[] {"\u56DE\u590D", "\u5220\u9664"}, new CommentOptionClickListener(this, position)).setNegativeButton(holder.activity.getString(R.string.button_cancel), null).show();
    }
}
