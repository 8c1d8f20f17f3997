/*
 * Lists the users that ApiService.getSunshine returns for the current location, one page per
 * fetch. onCreate shows a loading dialog and starts a FetchThread, which calls the API off the
 * main thread and posts the result as message 1 to ListHandler. The handler merges the batch into
 * items through seenItems, builds the FansListAdapter on the first batch and notifies it after
 * that, then dismisses the dialog and ends the pull-to-refresh. The worker and the handler share
 * page and refresh: page picks the next page, and refresh decides whether a batch replaces the
 * rows or extends them.
 */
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
import com.privaria.zuimei.zuimei.api.model.UserBlackList;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ExposureMyActivity extends Activity implements View.OnClickListener {
	
	private BestGirlApp app;
	private TextView headerText;
	
	private PullToRefreshListView refreshList = null;
	private ListView listView = null;
	private FansListAdapter adapter = null;
	
	Dialog loadingDialog = null;
	/**
	 * Rows already kept; an item in a batch that equals one here is skipped, so rows stay unique
	 * across pages.
	 */
	private HashSet seenItems = null;
	/**
	 * The rows the adapter is built over, so adding to this list and then notifying the adapter
	 * updates the screen.
	 */
	private ArrayList items = null;
	private ListHandler handler = null;
	
	int uid;
	
	/**
	 * Next page to fetch. FetchThread sends the current value and then increments it, so the first
	 * fetch asks for page 0 and leaves 1, even if the request then throws.
	 */
	int page = 0;
	/**
	 * When true, the next batch clears seenItems and items first, so it replaces the rows instead
	 * of appending to them.
	 */
	boolean refresh;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_fansorme);
		app = ((BestGirlApp)getApplication());
		uid = getIntent().getIntExtra("uid", 0);
		findViewById(R.id.bt_back).setOnClickListener(this);
		headerText = (TextView)findViewById(R.id.gifts_nums);
		headerText.setText("向我曝光的人");
		
		//显示进度条
		loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
		View loadingView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		TextView message = (TextView)loadingView.findViewById(R.id.message);
		message.setText(R.string.bestgirl_wait);
		loadingView.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
		loadingDialog.setContentView(loadingView);
		loadingDialog.show();
		
		refreshList = (PullToRefreshListView)findViewById(R.id.gifts_pull_refresh_list);
		refreshList.setOnRefreshListener(new ExposureMyRefreshListener(this));		
		listView = (ListView) refreshList.getRefreshableView();
		
		seenItems = new HashSet();
		items = new ArrayList();
		handler = new ListHandler();
		
		new FetchThread(uid).start();		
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
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:break;
		}
	}
	
	final class FetchThread extends Thread {
		private int uid = 0;
		private ExposureMyActivity activity = ExposureMyActivity.this;
		
		public FetchThread(int uid) {
			this.uid = uid;
		}
		
		@Override
		public final void run() {
			// Starts empty, so if the API throws, an empty batch is still posted and the handler
			// still dismisses the dialog and ends the pull.
			ArrayList list = new ArrayList();
			try {
				list = (ArrayList) ApiService.getSunshine(app.getLocation(), page++);
				// Reached only when getSunshine returned without throwing; the suns counter on the
				// level info is then reset to 0.
				if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
					BestGirlApp.getInstance().getApiClient().getLevelInfo().setSuns(0);
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
			
			if (list != null) {
		    	// Only a non-null list posts message 1. A null result from the API sends nothing.
		    	// The handler adds the rows on the main thread, where the adapter reads the list.
		    	Message.obtain(handler, 1, list).sendToTarget();
			}
		}
	}
	
	final class ListHandler extends Handler {
		private ExposureMyActivity activity = ExposureMyActivity.this;
		
		@Override
		public final void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				break;
			case 1:
				if (refresh) {
					seenItems.clear();
					items.clear();
				}
				for(Iterator i = ((ArrayList) msg.obj).iterator(); i.hasNext(); ) {
					UserBlackList o = (UserBlackList)i.next();
					// HashSet.add returns false for an item equal to one seen before, so a page
					// that repeats two earlier rows adds only its new ones; equality comes from
					// UserBlackList.
					if (seenItems.add(o))
						items.add(o);
				}
				if (activity.refresh && activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				} 
				
				// The first batch creates the adapter over items; later batches only notify it.
				if (adapter == null) {
					adapter = new FansListAdapter(items, activity);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				
				refreshList.onRefreshComplete();
				break;
			}
		}
	}
	
}
