/*
 * Shows a pull-to-refresh list of the users who liked the current user, loaded page by page from
 * the API. onCreate shows a wait dialog and starts FetchThread, which calls ApiService.getMyLikes
 * off the main thread, resets the like count in the level info and posts the page as message 1 to
 * UpdateHandler. The handler merges the page into items, drops entries already in likedUsers,
 * creates FeedAdapter on the first page, and closes both the dialog and the refresh spinner. Pulls
 * go to LikeMyPullListener.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserMyLikes;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 喜欢我的列表页
 */
public class LikeMyActivity extends Activity implements View.OnClickListener {
	private BestGirlApp app;

	private TextView giftsCountText;
	private PullToRefreshListView pullRefreshList = null;
	private ListView listView = null;
	private FeedAdapter adapter = null;
	private Dialog progressDialog = null;
	/**
	 * Set of entries already shown, while items keeps the display order. An entry goes into items
	 * only when it is new to this set.
	 */
	private HashSet likedUsers = null;
	private ArrayList items = null;
	private UpdateHandler updateHandler = null;
	
    int uid;
    /**
     * Next page to request. FetchThread reads it and then increments it, so successive fetches ask
     * for pages 0, 1, 2.
     */
    int page=0;
    /**
     * When true, the next page replaces the list instead of being appended to it.
     */
    boolean refreshing = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back: // 返回按钮
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_fansorme);

		app = (BestGirlApp) getApplication();
		uid = getIntent().getIntExtra("uid", 0);
		findViewById(R.id.bt_back).setOnClickListener(this);
		
		giftsCountText = (TextView) findViewById(R.id.gifts_nums);
		giftsCountText.setText("喜欢我的");

		progressDialog = new Dialog(this, R.style.bestgirl_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) v.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
		// The dialog is 80% of the screen width, for example 576 px on a 720 px screen.
		v.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		progressDialog.setContentView(v);
		progressDialog.show();

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.gifts_pull_refresh_list);
		pullRefreshList.setOnRefreshListener(new LikeMyPullListener(this));

		listView = (ListView) pullRefreshList.getRefreshableView();
		
		likedUsers = new HashSet();
		items = new ArrayList();
		updateHandler = new UpdateHandler();

		new FetchThread(this.uid).start();
	}
	final class UpdateHandler extends Handler {
		private LikeMyActivity activity;
		UpdateHandler() {
			this.activity = LikeMyActivity.this;
		}
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (activity.refreshing) {
						// Both collections are cleared together, so the duplicate check does not
						// drop rows from the fresh first page.
						activity.likedUsers.clear();
						activity.items.clear();
					}
					Iterator it = ((ArrayList) msg.obj).iterator();
					while (it.hasNext()) {
						UserMyLikes item = (UserMyLikes) it.next();
						// HashSet.add returns false for an entry equal to one it already holds, so
						// a user repeated across pages shows only once.
						if (activity.likedUsers.add(item))
							activity.items.add(item);
					}
					if (activity.refreshing && activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
					// The adapter is created on the first page and then reused. It holds items
					// itself, so later pages only need a notify.
					if (activity.adapter == null) {
						activity.adapter = new FeedAdapter(activity.items, LikeMyActivity.this);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
		
					}
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					// Called for every page, so the pull header closes after a refresh as well as
					// after the first load.
					activity.pullRefreshList.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	}

	final class FetchThread extends Thread {
		private LikeMyActivity activity;
		private int page = 0;
		public FetchThread(int page) {
			this.activity = LikeMyActivity.this;
			this.page = page;
		}		
		public final void run() {
			// Starts as an empty list, so if the API throws, an empty page is still posted and the
			// dialog closes with no rows added.
			ArrayList filleteredItems = new ArrayList();
			try {
				// The request uses the activity's page counter and advances it after reading it.
				// Once the call returns without throwing, the like count in the level info is set
				// to 0 if level info exists.
				filleteredItems = (ArrayList) ApiService.getMyLikes( this.activity.app.getLocation(), this.activity.page++);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null){
					BestGirlApp.getInstance().getApiClient().getLevelInfo().setLikes(0);
				}
			} catch (ApiException apie) {
				apie.printStackTrace();
			} catch (ApiError apie) {
				apie.printStackTrace();
			}
			
			if (filleteredItems != null) {
				// Not sent when the API returns null, which leaves the dialog open. The handler
				// adds the rows on the main thread, where the adapter reads the list.
				Message.obtain(activity.updateHandler, 1, filleteredItems).sendToTarget();
			}
		}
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

}
