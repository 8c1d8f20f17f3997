/*
 * Shows the gifts a user has received as a pull-to-refresh list, with a loading dialog until the
 * first result arrives. onCreate reads the uid and count from the intent, then starts a
 * LoadGiftsThread that fetches one page from ApiService off the main thread. The thread posts the
 * result as message 1 to GiftsHandler, which runs on the main thread, merges the gifts through a
 * HashSet to drop duplicates, and then creates the adapter or notifies it. The gift list and set
 * are shared state that only the handler changes; page is advanced by each fetch, and isRefresh
 * decides whether a result replaces or extends what is shown.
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
import com.privaria.zuimei.zuimei.api.model.UserGift;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;

public class GiftsMyActivity extends Activity implements View.OnClickListener{

	private PullToRefreshListView pullRefreshList = null;
	private ListView listView = null;
	private GiftsMyAdapter adapter=null;
	private Dialog loadingDialog = null;
	private BestGirlApp app;
	/**
	 * Tracks gifts already shown, using UserGift's equals and hashCode, so repeats across pages
	 * are skipped.
	 */
	private HashSet giftSet=null;
	/**
	 * Insertion-ordered list handed to the adapter; the same instance is kept, so
	 * notifyDataSetChanged shows changes to it.
	 */
	ArrayList gifts=null;
	private GiftsHandler handler=null;
	/**
	 * Stays 0 unless level info is present when onCreate runs.
	 */
	int uid;
	/**
	 * Next page to request; post-incremented by each fetch, so the first request asks for page 0,
	 * the next for 1.
	 */
	int page = 0;
	boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_gifts);
		this.app = (BestGirlApp) getApplication();
		if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
			uid = getIntent().getIntExtra("uid", 0);
		}
		loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
		View progressView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		TextView messageTv = (TextView) progressView.findViewById(R.id.message);
		messageTv.setText(R.string.bestgirl_wait);
		progressView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(progressView);
		// Stays up until the handler processes the first result.
		loadingDialog.show();

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.gifts_pull_refresh_list);
		pullRefreshList.setOnRefreshListener(new GiftsPullListener(this));

		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(new GiftsItemClickListener(this));
		
		TextView numTV=(TextView)findViewById(R.id.gifts_nums);
		int num=getIntent().getIntExtra("num",0);
		
		// Shows the label with the count from the intent, e.g. num 3 gives "<gifts label>(3)"; it
		// is 0 when the extra is missing.
		numTV.setText(this.getResources().getString(R.string.bestgirl_gifts)+"("+num+")");
		(findViewById(R.id.bt_back)).setOnClickListener(this);
		
		giftSet=new HashSet();
		gifts=new ArrayList();
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
		// touch views and adapter state.
		handler=new GiftsHandler();
		LoadGiftsThread loadGiftsThread = new LoadGiftsThread(uid);
		loadGiftsThread.start();
	}

	final class LoadGiftsThread extends Thread {
		private GiftsMyActivity owner=GiftsMyActivity.this;
		private int userId=0;
		public LoadGiftsThread(int userId){
			this.userId=userId;
		}

		@Override
		public final void run() {
			// If the API call throws, this empty list is still posted, so the handler still
			// dismisses the dialog and ends the refresh with no new rows.
			ArrayList<UserGift> userGifts = new ArrayList<UserGift>();
			try {
				userGifts = (ArrayList<UserGift>) ApiService.getUserGifts(this.owner.app.getLocation(), userId, page++);	
				if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
					// Only reached when the fetch did not throw; resets the gift count in the
					// level info to 0.
					BestGirlApp.getInstance().getApiClient().getLevelInfo().setGifts(0);
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
			
			if(userGifts!=null){
				// what 1 is the only case GiftsHandler handles.
				Message.obtain(handler, 1, userGifts).sendToTarget();
			}
		}
	}

	final class GiftsHandler extends Handler{
		private GiftsMyActivity activity=GiftsMyActivity.this;
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On refresh, both the set and the list are emptied so the new page replaces the
				// old rows instead of being appended.
				if(isRefresh){
					giftSet.clear();
					gifts.clear();
				}
				for (UserGift gift : (ArrayList<UserGift>) msg.obj) {
					// HashSet.add returns false for a duplicate, e.g. with A and B shown, an
					// incoming B and C leaves the list as A, B, C.
					if(giftSet.add(gift)){
						gifts.add(gift);
					}
				}
				if (isRefresh && adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The first result creates the adapter over the shared list; later results only
				// notify it.
				if (adapter == null) {
					adapter = new GiftsMyAdapter(gifts, activity);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Called after every result, including the initial load, so the pull header is
				// reset either way.
				pullRefreshList.onRefreshComplete();
				break;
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

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bt_back:
				this.finish();
				break;
		}
	}
}
