package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments made on the user's pictures (UserMeComments): the author, who opens the author's
 * page (OpenUserBrowseListener), and the text, which opens the commented picture
 * (CommentClickListener, CommentTask).
 */
public final class CommentAdapter extends BaseAdapter {

	final Context context;
	final List comments;
	final List items;

	public CommentAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
		this.items = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.bestgirl_my_comment_item, parent, false);
		UserMeComments comment = (UserMeComments) comments.get(position);
		TextView name = (TextView) row.findViewById(R.id.title_user_name);
		name.setText(comment.getUname());
		name.setOnClickListener(new OpenUserBrowseListener(this, position));
		TextView text = (TextView) row.findViewById(R.id.tx_message);
		text.setText(comment.getCommentText());
		text.setOnClickListener(new CommentClickListener(this, position));
		return row;
	}

	/** Loads the commented picture's detail and opens it in the details screen. */
	final class CommentTask extends AsyncTask<Integer, Void, ImageDetail> {
		private final int pid;

		CommentTask(int pid) {
			this.pid = pid;
		}

		@Override
		protected ImageDetail doInBackground(Integer... params) {
			try {
				return ApiService.getProfileDetail(BestGirlApp.getInstance().getLocation(), pid);
			} catch (ApiException e) {
				return null;
			} catch (ApiError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ImageDetail detail) {
			if (detail == null) {
				return;
			}
			UserTagItem item = new UserTagItem();
			item.setUid(pid);
			item.setName(detail.getPimg());
			item.setImageDetail(detail);
			List<UserTagItem> list = new ArrayList<UserTagItem>();
			list.add(item);
			BestGirlDetails.launch(context, list, 0);
		}
	}
}
