/*
 * Shows a user's fans (type 1 or 3) or followed users (type 2 or 4), loaded page by page from
 * ApiService. onStart reads the intent extras. While list is empty, it sets up the title, list
 * view and handler, and if the network is up it shows a loading dialog and starts a
 * FansLoadThread. The thread fills fetched and posts message 1, or posts message 0 when it got
 * nothing. FansHandler copies fetched into list, which the FansAdapter shows, and acts on the
 * pendingRefresh and reload flags before dismissing the dialog.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

public class FansListActivity extends Activity implements View.OnClickListener {
	private Context context;
	private BestGirlApp app;
	
	private PullToRefreshListView refreshList;	//下拉刷新
	private ListView listView;
	private FansAdapter adapter = null;
	private Dialog loadingDialog = null;
	/**
	 * FansHandler acts on this once: it notifies the adapter, ends the pull and clears the flag.
	 */
	boolean pendingRefresh = false;
	/**
	 * When true, the next batch replaces fetched instead of being appended to it, and the handler
	 * notifies the adapter, ends the pull and clears the flag.
	 */
	boolean reload = false;
	
	/**
	 * Rows the adapter shows; rebuilt from fetched on every message 1.
	 */
	ArrayList list = new ArrayList();
	/**
	 * Every row loaded so far; the worker thread appends each page here.
	 */
	private ArrayList fetched = new ArrayList();
	/**
	 * Next page index; onStart passes it and then increments it, so the first load asks for page
	 * 0.
	 */
	int page_ = 0;
	/**
	 * Total count from the level info; for fans it is lowered by the new-fan count before loading.
	 */
	private int totalCount;
	
	private int number;
	private int type;
	private TextView countText;
	/**
	 * Holds the "uid" extra and is passed as the uid of FansLoadThread, not as a page.
	 */
	int page;
	
	private FansHandler handler = null;
	private AdapterView.OnItemClickListener itemClickListener = new FansListItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_fans_list);
		context = this;
		app = (BestGirlApp)getApplication();

		// Without level info, totalCount stays 0.
		if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
			totalCount = BestGirlApp.getInstance().getApiClient().getLevelInfo().getTotal();
		}
		
		findViewById(R.id.bt_back).setOnClickListener(this);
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
	protected void onStart() {
		super.onStart();
		
		//初始化
		Bundle extras = this.getIntent().getExtras();
		number = extras.getInt("number", 0);
		type = extras.getInt("type");
		page = extras.getInt("uid", 0);
		
		
		// onStart runs each time the activity comes to the front. Once rows exist, this block and
		// the load are skipped, but the refresh listener below is set again every time.
		if (list == null || list.size() == 0) {
			countText = (TextView) findViewById(R.id.fans_nums);
			switch (type) {
			case 1:	//我的粉丝
			case 3:
				countText.setText(getString(R.string.bestgirl_fans) + "(" + number + ")");
				break;
			case 2:	//我的关注
			case 4:
				countText.setText(getString(R.string.bestgirl_attention) + "(" + number + ")");
				break;
			}
			refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
			listView = (ListView) refreshList.getRefreshableView();
			listView.setCacheColorHint(0x0);
			listView.setOnItemClickListener(itemClickListener);
			
			handler = new FansHandler();
			
			// Offline, this only shows a toast: no dialog and no load, so list stays empty until
			// the next onStart.
			if(!CommonUtils.isNetworkAvailable(FansListActivity.this)){
				Toast.makeText(FansListActivity.this,getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT).show();
			}else{
				// 显示进度条
				loadingDialog = new Dialog(FansListActivity.this, R.style.bestgirl_dialog);
				View loadingView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
				TextView message = (TextView) loadingView.findViewById(R.id.message);
				message.setText(getResources().getString(R.string.bestgirl_wait));
				loadingView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
				loadingDialog.setContentView(loadingView);
				loadingDialog.show();
				
				new FansLoadThread(page_++,page).start();
			}
		}
		refreshList.setOnRefreshListener(new FansListRefreshListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	final class FansLoadThread extends Thread {
		private FansListActivity activity = FansListActivity.this;
		
		private int page = 0;
		private int uid = 0;
		
		public FansLoadThread(int page, int uid) {
			this.page = page;
			this.uid = uid;
		}
		@Override
		public final void run() {
			Log.d("FansListActivity", "mBestGirlApp.getSessionId():" + activity.app.getLocation());
			Log.d("FansListActivity", "uid:" + uid);
			ArrayList list = null;
			boolean failed = false;
			try {
				switch (type) {
				case 1:
				case 3:	//我的粉丝
					if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
						// For example, a total of 10 with 3 new fans gives 7. Fans is then set to
						// 0 and 7 is stored as the new total, so a second load does not subtract
						// again.
						activity.totalCount = activity.totalCount - BestGirlApp.getInstance().getApiClient().getLevelInfo().getFans();
						Log.e("FansTotal----------------->", "" + activity.totalCount);
						BestGirlApp.getInstance().getApiClient().getLevelInfo().setFans(0);
						BestGirlApp.getInstance().getApiClient().getLevelInfo().setTotal(totalCount);
					}
					list = (ArrayList) ApiService.getUserFans(activity.app.getLocation(), uid, page);
					break;
				case 2:	//我的关注
				case 4://他的关注
					list = (ArrayList) ApiService.getUserFollow(activity.app.getLocation(), uid, page);
					break;
				}					
				
			} catch (ApiException e) {
				e.printStackTrace();
				failed = true;
			} catch (ApiError e) {
				e.printStackTrace();
				failed = true;
			}
			
			// A null list, from an error or an unmatched type, posts message 0 (arg1 1 after an
			// error). FansHandler dismisses the dialog, ends a pull and tells of an error.
			if (list != null) {
				// reload replaces fetched with this page; otherwise pages accumulate, so two pages
				// of 20 give 40 rows.
				if (reload) {
					activity.fetched = list;
				} else {
					activity.fetched.addAll(list);
				}
				
				Message.obtain(activity.handler, 1).sendToTarget();
			} else {
				Message.obtain(activity.handler, 0, failed ? 1 : 0, 0).sendToTarget();
			}
		}
	}
	
	final class FansHandler extends Handler {

		private FansListActivity activity = FansListActivity.this;
		
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				activity.refreshList.onRefreshComplete();
				if (msg.arg1 == 1)
					Toast.makeText(activity, R.string.bestgirl_get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// list is cleared and refilled from fetched, so it mirrors every row loaded so
				// far.
				activity.list.clear();
				for (Iterator i = activity.fetched.iterator(); i.hasNext();) {
					activity.list.add(i.next());
				}
				
				if (activity.pendingRefresh) {
					activity.adapter.notifyDataSetChanged();
					activity.refreshList.onRefreshComplete();
					activity.pendingRefresh = false;
				}
				
				// The first batch builds the adapter over list; with reload, the existing adapter
				// is notified and the pull is ended instead.
				if (activity.adapter == null || activity.reload) {
					Log.d("FansListActivity","mList.size:"+list.size());
					if (activity.reload) {
						activity.adapter.notifyDataSetChanged();
						activity.refreshList.onRefreshComplete();
						activity.reload = false;
					} else {
						activity.adapter = new FansAdapter(activity.context, activity.list, app);
						activity.listView.setAdapter(activity.adapter);
					}
				}
				
				if(loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				break;
			}
		}

	}
}
