/*
 * Shows the user's blacklist in a pull-to-refresh list. onCreate shows a loading dialog and starts
 * LoadBlacklistThread, which fetches one page from ApiService.getBlackList and posts the list to
 * UserListHandler. The handler skips users already seen, appends new ones, creates or refreshes
 * the adapter, and ends both the dialog and the refresh indicator. An ApiException goes to the
 * app's helper handler as what 2; an ApiError goes as what 1 and also opens LoginActivity.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.privaria.zuimei.zuimei.api.model.UserBlackList;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;

/** 黑名单页面 **/
public class BlackUserActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView;

	// 自定义的下拉刷新列表
	private PullToRefreshListView refreshList = null;
	private ListView listView = null;

	VisitorListAdapter adapter = null;

	private Dialog loadingDialog = null;

	// 用于记录已经加载的用户
	HashSet<UserBlackList> seenUsers = null;
	/**
	 * The list the adapter displays; only the handler on the main thread adds to it, then notifies
	 * the adapter.
	 */
	ArrayList<UserBlackList> users = null;
	/** 界面所属的用户 **/
	int userId;
	private BestGirlApp app;

	// 界面消息绑定
	private UserListHandler userHandler = null;


	/** 请求页号 **/
	int page = 0;

	/** 消息处理器 **/
	private ToastHandler dataStore = null;



	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_fansorme);
		app = (BestGirlApp) getApplication();
		dataStore = app.getHelper();
		userId = this.getIntent().getIntExtra("uid", 0);
		this.findViewById(R.id.bt_back).setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.gifts_nums);
		titleView.setText("黑名单");


		loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
		View contentView = getLayoutInflater().inflate(
				R.layout.bestgirl_progressdialog, null);
		TextView msgView = (TextView) contentView.findViewById(R.id.message);
		msgView.setText(R.string.bestgirl_wait);
		// The dialog is at least 80% of the screen width.
		contentView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(contentView);
		loadingDialog.show();

		refreshList = (PullToRefreshListView) findViewById(R.id.gifts_pull_refresh_list);
		refreshList.setOnRefreshListener(new BlackUserRefreshListener(this));
		listView = (ListView) refreshList.getRefreshableView();

		seenUsers = new HashSet<UserBlackList>();
		users = new ArrayList<UserBlackList>();
		userHandler = new UserListHandler();
		// Started last, so the handler and both collections exist before its result arrives.
		LoadBlacklistThread  loadBlacklistThread = new  LoadBlacklistThread(userId);
		loadBlacklistThread.start();
	}


	/** 用户列表Handler **/
	final class UserListHandler extends Handler {
		private BlackUserActivity activity;

		UserListHandler() {
			activity = BlackUserActivity.this;
		}

		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				for (UserBlackList userBlackList : (ArrayList<UserBlackList>) msg.obj) {
					// add returns false for a user already seen, so reloading a page does not
					// repeat rows.
					if (activity.seenUsers.add(userBlackList)) {
						activity.users.add(userBlackList);
					}
				}
				// The adapter is created on the first result and only notified afterwards.
				if (activity.adapter == null) {
					activity.adapter = new VisitorListAdapter(
							activity.users, activity, activity.app);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				// The dialog is shown only in onCreate, so later refreshes find it already
				// dismissed.
				if (activity.loadingDialog != null
						&& activity.loadingDialog.isShowing())
					activity.loadingDialog.dismiss();
				activity.refreshList.onRefreshComplete();
				break;

			}
		}
	}

	/**
	 * 加载黑名单用户信息的线程
	 */
	final class LoadBlacklistThread extends Thread {
		private BlackUserActivity activity;
		private int userId = 0;

		public LoadBlacklistThread(int uid) {
			activity = BlackUserActivity.this;
			this.userId = uid;
		}

		@Override 
		public final void run() {
			// If the request throws, this empty list is still posted, which dismisses the dialog
			// and stops the refresh indicator.
			ArrayList<UserBlackList> usersResult = new ArrayList<UserBlackList>();
			try {
				usersResult = (ArrayList<UserBlackList>) ApiService.getBlackList(activity.app.getLocation(),
						activity.page++);
			} catch (ApiException e) {
				// The message is also kept in the static BestGirlApp.pendingMessage.
				BestGirlApp.pendingMessage = Message.obtain(activity.dataStore,
						2);
				BestGirlApp.pendingMessage.sendToTarget();
			} catch (ApiError e) {
				BestGirlApp.pendingMessage = Message.obtain(activity.dataStore,
						1);
				BestGirlApp.pendingMessage.sendToTarget();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);

			}

			// A null result posts nothing, leaving the dialog and the refresh indicator as they
			// are.
			if (usersResult != null) {
				Message.obtain(activity.userHandler, 1, usersResult).sendToTarget();
			}
		}

	}

	protected void onPause() {
		super.onPause();
		// Umeng session tracking needs onPause and onResume called as a pair.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
