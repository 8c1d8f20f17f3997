/*
 * Reloads the comment count after DeleteItemTask has removed a comment. In the background it reads
 * the wave stats for the tag item on the details pager's current page. On the UI thread it writes
 * that count, or the no-comment string for zero, into comment_counts, and then closes the progress
 * dialog that DeleteItemTask opened.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.LikeCounts;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class CommentCountTask extends AsyncTask {
    private DeleteItemTask deleteTask;
    /**
     * Holds the last loaded count and starts at 0.
     */
    private int count;

    CommentCountTask(DeleteItemTask deleteitemtask) {
        count = 0;
        deleteTask = deleteitemtask;
    }

    private Integer fetchCommentCount() {
        new LikeCounts();
        Integer interger;
        try {
            // The uid comes from the tag item at the pager's current position, so the count is for
            // the item on screen when the task runs.
            count = ApiService.getWaveStats(((UserTagItem)deleteTask.holder.owner.adapter.details.tagItems.get(deleteTask.holder.owner.adapter.details.pager.getCurrentItem())).getUid()).getCommentCount();
        }
        catch (ApiException apiexception) {
            apiexception.printStackTrace();
            // Null tells onPostExecute that the count could not be loaded.
            return null;
        }
        interger = Integer.valueOf(count);
        return interger;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return fetchCommentCount();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer commentCount = (Integer) obj;
        // For example, 3 shows "3" followed by the comment-number string, and 0 shows the
        // no-comment string instead.
        if (commentCount == null) {
            // The count could not be loaded, so the shown count stays as it is.
        } else if (commentCount.intValue() == 0) {
            ((TextView)deleteTask.holder.owner.adapter.details.findViewById(R.id.comment_counts)).setText(deleteTask.holder.owner.adapter.details.getResources().getString(R.string.bestgirl_no_comment));
        } else {
            ((TextView)deleteTask.holder.owner.adapter.details.findViewById(R.id.comment_counts)).setText((new StringBuilder()).append(Integer.toString(commentCount.intValue())).append(deleteTask.holder.owner.adapter.details.getResources().getString(R.string.bestgirl_comment_number)).toString());
        }
        // The dialog is closed on every path, including a failed load, so the deleting spinner
        // ends here after a successful delete.
        if (deleteTask.holder.owner.adapter.details.progressDialog != null) {
            deleteTask.holder.owner.adapter.details.progressDialog.dismiss();
        }
    }
}
