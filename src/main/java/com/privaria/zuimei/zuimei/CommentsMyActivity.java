package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The comments made on the signed-in user's pictures, a page at a time, newest first. A tap on a
 * comment offers to reply to it (BlackMessageActivity) or to delete it.
 */
public class CommentsMyActivity extends Activity implements View.OnClickListener {

	/** The row to show after a reload. */
	static int totalCount;

	BestGirlApp app;
	PullToRefreshListView refreshList;
	ListView listView;
	CommentAdapter adapter;
	Dialog progressDialog;
	Dialog optionDialog;
	HashSet allComments = new HashSet();
	ArrayList displayComments = new ArrayList();
	boolean refreshing;
	int sortType;
	int page = 0;
	/** The last page loaded, which a reload after a delete reads up to. */
	int maxPage = 0;
	Handler handler = new UiHandler(this);
	RefreshHandler refreshHandler = new RefreshHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_fansorme);
		app = (BestGirlApp) getApplication();
		findViewById(R.id.bt_back).setOnClickListener(this);
		((TextView) findViewById(R.id.gifts_nums)).setText(R.string.bestgirl_comments);
		progressDialog = new Dialog(this, R.style.bestgirl_dialog);
		View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		progressDialog.setContentView(view);
		progressDialog.show();
		refreshList = (PullToRefreshListView) findViewById(R.id.gifts_pull_refresh_list);
		refreshList.setOnRefreshListener(new RefreshListener(this));
		listView = (ListView) refreshList.getRefreshableView();
		new LoadCommentsThread(sortType).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}

	/** Empties the list before a reload from the first page. */
	final void clearCommentList() {
		page = 0;
		maxPage = 0;
	}

	/** Loads the next page; a refresh replaces what is shown. */
	final class LoadCommentsThread extends Thread {
		private int type;

		LoadCommentsThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			List list = null;
			try {
				list = ApiService.getMyComments(app.getLocation(), page);
				maxPage = page++;
				if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
					BestGirlApp.getInstance().getApiClient().getLevelInfo().setComments(0);
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
			Message.obtain(refreshHandler, 1, list).sendToTarget();
		}
	}

	/** Shows a loaded page on the UI thread. */
	final class RefreshHandler extends Handler {
		final CommentsMyActivity activity = CommentsMyActivity.this;

		@Override
		public void handleMessage(Message msg) {
			if (refreshing) {
				allComments.clear();
				displayComments.clear();
				refreshing = false;
			}
			if (msg.obj != null) {
				for (Object comment : (List) msg.obj) {
					if (allComments.add(comment)) displayComments.add((UserMeComments) comment);
				}
			}
			if (adapter == null) {
				adapter = new CommentAdapter(activity, displayComments);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new CommentItemClickListener(this));
			} else {
				adapter.notifyDataSetChanged();
			}
			if (progressDialog.isShowing()) progressDialog.dismiss();
			refreshList.onRefreshComplete();
		}
	}
}
