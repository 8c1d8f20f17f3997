package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;

/**
 * The options of a comment on CommentsMyActivity: 0 replies to it on BlackMessageActivity, 1
 * deletes it and reloads the pages shown.
 */
final class CommentOptionClickListener implements DialogInterface.OnClickListener {

	private CommentItemClickListener holder;
	private int position;

	CommentOptionClickListener(CommentItemClickListener holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final CommentsMyActivity activity = holder.holder.activity;
		final UserMeComments comment = (UserMeComments) activity.displayComments.get(position);
		if (which == 0) {
			Intent intent = new Intent(activity, BlackMessageActivity.class);
			intent.putExtra("blackMessage", comment.getCommentText());
			intent.putExtra("wavMessage", comment.getCommentWav());
			intent.putExtra("uName", comment.getUname());
			intent.putExtra("wavDuration", comment.getWavDuration());
			intent.putExtra("pid", comment.getPid());
			intent.putExtra("uid", comment.getUid());
			activity.startActivity(intent);
		} else if (which == 1) {
			CommentsMyActivity.totalCount = position;
			activity.progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					try {
						ApiService.deleteComment(activity.app.getLocation(), comment.getId());
						new ReloadThread(activity).run();
					} catch (ApiException e) {
						e.printStackTrace();
					} catch (ApiError e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
}
