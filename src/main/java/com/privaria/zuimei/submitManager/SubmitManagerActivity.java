/*
 * Shows every queued submission from TablePendingDB as a read-only list and lets the user resubmit
 * the failed ones. onCreate builds the views, registers a receiver for the
 * "com.gcg.android.submit" broadcast that SubmitWorkManager sends after each status change, and
 * loads the list. Each refresh re-reads the whole table into tablePendingList and notifies the
 * single adapter, which reads that field directly instead of holding its own copy. The receiver
 * registered in onCreate is unregistered in onDestroy, so the list updates only while the activity
 * exists.
 */
package com.privaria.zuimei.submitManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.submitManager.view.TablePendingItem;

import gcg.org.debug.JLog;

import java.util.List;

public class SubmitManagerActivity extends AbsBaseActivity {
	
	public TablePendingDB tablePendingDB;
	private ListView lv_submit_manager;
	private ImageView iv_submit_manager_all;
	
	/**
	 * Stays null until the first refresh; the adapter's getCount dereferences it, which is why the
	 * refresh assigns it before it creates the adapter.
	 */
	private List<TablePending> tablePendingList = null;
	private TablePendingAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_manager_activity);
		
		tablePendingDB = new TablePendingDB(this);
		
		lv_submit_manager = (ListView)findViewById(R.id.lv_submit_manager);
		iv_submit_manager_all = (ImageView)findViewById(R.id.iv_submit_manager_all);
		iv_submit_manager_all.setOnClickListener(listener);
	   
		//注册广播，用来刷新列表
	    this.registerReceiver(receive, new IntentFilter("com.gcg.android.submit"));
	    
		// Must come after lv_submit_manager is found, because the first refresh sets the adapter
		// on that ListView.
		refrshTablePendingList();
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubmitManagerActivity.this.finish();
			}
		});
	}
	
	/**
	 * Reloads on every broadcast with this action and ignores the isSuccess extra, so success and
	 * failure updates both refresh the list.
	 */
	private BroadcastReceiver receive = new BroadcastReceiver() {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			JLog.d(TAG, "刷新列表");
			refrshTablePendingList();
		}
	};
	
	/**
	 * 刷新列表
	 */
	public void refrshTablePendingList(){
		// Replaces the field with a freshly queried list; the existing adapter sees the new rows
		// because it reads this field on each call.
		tablePendingList = tablePending();
	    // The adapter is created and attached only once; later refreshes only call
	    // notifyDataSetChanged.
	    if(adapter == null){
	    	adapter = new TablePendingAdapter();
	        lv_submit_manager.setAdapter(adapter);
	    }
	    adapter.notifyDataSetChanged();	
	}
	
	public List<TablePending> tablePending(){
		List<TablePending> tablePendingList = tablePendingDB.findAllTablePending();
		return tablePendingList;
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_submit_manager_all:
				submitAll();
				break;
			}
		}
	};
	
	/**
	 * 提交所有
	 */
	protected void submitAll() {
		// Acts only when at least one failed row exists; with none, no statuses are reset and the
		// service is not started.
		List<TablePending> failTablePendingList = tablePendingDB.findAllFailTablePending();
		if(!failTablePendingList.isEmpty()){
			JLog.d("----------------提交所有未提交数据--------------");
			// The order matters: rows are set back to ready before commit starts
			// SubmitWorkService, so the service finds them, and the refresh then shows the new
			// statuses at once.
			SubmitWorkManager.getInstance(SubmitManagerActivity.this).updatePendingInfoByFail();
			SubmitWorkManager.getInstance(SubmitManagerActivity.this).commit();
			refrshTablePendingList();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receive);
	}
	
	private class TablePendingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tablePendingList.size();
		}

		@Override
		public Object getItem(int position) {
			return tablePendingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row reports itself disabled, so the list can be read but rows cannot be
			// selected or clicked.
			return false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TablePending tablePending = tablePendingList.get(position);
			TablePendingItem item = null; 
		    // Reuses recycled rows: the TablePendingItem is stored in the view's tag on first
		    // creation and fetched back for later rows, then filled with the current entry.
		    if(convertView == null){
				item = new TablePendingItem(SubmitManagerActivity.this);
				convertView = item.getView();
				convertView.setTag(item);
			}else{
				item = (TablePendingItem) convertView.getTag();
			}
			
			item.setData(tablePending);
			return convertView;
		}
	}

}
