/*
 * Lists the current vehicle's loading records fetched from the server, 20 per request page, with a
 * header row and pull-up loading of further pages. onCreate builds the list and requests the first
 * page behind a progress dialog. Each response is checked for its result code, then parsed on a
 * new thread. The outcome is posted as a message code to searchHandler for the first page or
 * refreshHandler for later pages, which update the adapter or show a toast on the main thread. The
 * shared page field picks which page params() asks for. Tapping a record opens LoadingListActivity
 * for that record.
 */
package com.privaria.zuimei.activity.carSales.management;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase.Mode;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CarSalesParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoadingRecordActivity extends AbsBaseActivity implements OnItemClickListener{

	private PullToRefreshListView lv_loading_record;
	/**
	 * The adapter receives this list at start. The first-page load replaces it with a new list,
	 * and later pages are appended to whichever list the field holds at the time.
	 */
	private List<CarSales> sales = new ArrayList<CarSales>();
	private RecordAdapter adapter;
	private Dialog searchDialog = null;
	/**
	 * Raised before each pull-up request and lowered again when that request fails or returns no
	 * rows, so it keeps pointing at the last page actually shown.
	 */
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_sales_loading_record);

		initWidget();
		initParseData();
	}

	/**
	 * 请求装车记录的第一页数据
	 */
	private void initParseData() {
		// A new dialog is made on every call. onStart shows it, and searchHandler dismisses it for
		// every outcome code.
		searchDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, "正在加载...");
		String url = UrlInfo.queryLoadingInfo(this);
		GcgHttpClient.getInstance(this).post(url, params(),
				new HttpResponseListener() {
					@Override
					public void onStart() {
						if (searchDialog != null && !searchDialog.isShowing()) {
							searchDialog.show();
						}
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:"+content);
						try {
							String resultcode = new JSONObject(content).getString("resultcode");
							// Any resultcode other than "0000" is routed to the catch below, so a
							// rejected request and unreadable JSON both end as message 3.
							if (!"0000".equals(resultcode)) {
								throw new Exception();
							}
							parserSearchThread(content);
						} catch (Exception e) {
							searchHandler.sendEmptyMessage(3);
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						searchHandler.sendEmptyMessage(4);
					}
					@Override
					public void onFinish() {
					}
				});
	}
	
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		// Vehicle and store identity come from saved car-sales preferences, so the records belong
		// to the vehicle and store stored there.
		params.put("carId", SharedPreferencesForCarSalesUtil.getInstance(this).getCarId());
		params.put("storeName", SharedPreferencesForCarSalesUtil.getInstance(this).getCarSalesStoreName());
		params.put("storeId", SharedPreferencesForCarSalesUtil.getInstance(this).getStoreId());
		// A page value below 1 is sent as 1.
		params.put("page", (page >= 1) ? page : 1);
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}
	
	private void parserSearchThread(final String content) {
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs off the main thread and replaces the sales field with the parsed list.
					// The handler then reads the field on the main thread.
					sales = new CarSalesParse(LoadingRecordActivity.this).parserLodingCarSales(content, true);
					if(sales.isEmpty()){
						searchHandler.sendEmptyMessage(2);
					}else{
						searchHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					searchHandler.sendEmptyMessage(3);
				}
			}
		}.start();		
	}
	
	private Handler searchHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Dismisses the dialog before any branch, so success, empty, bad data and network
			// failure all clear it.
			if (searchDialog != null && searchDialog.isShowing()) {
				searchDialog.dismiss();
			}
			switch (what) {
			case 1:
				// Passes the adapter the list the background thread just built, since the field no
				// longer refers to the list the adapter was created with.
				adapter.refresh(sales);
				break;
			case 2:
				ToastOrder.makeText(LoadingRecordActivity.this, "暂无任何记录", Toast.LENGTH_LONG).show();
				break;
			case 3:
				ToastOrder.makeText(LoadingRecordActivity.this, R.string.ERROR_DATA, Toast.LENGTH_LONG).show();
				break;
			case 4:
				ToastOrder.makeText(LoadingRecordActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
	
	/**
	 * 初始化界面上的widget控件
	 */
	private void initWidget() {
		lv_loading_record = (PullToRefreshListView) findViewById(R.id.lv_loading_record);
		adapter = new RecordAdapter(this,sales);
		lv_loading_record.setAdapter(adapter);
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		lv_loading_record.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Only pulling up from the bottom is enabled, so this screen has no pull-down reload of
		// the first page.
		lv_loading_record.setMode(Mode.PULL_FROM_END);
		lv_loading_record.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					refresh();
				}
			}
		});
		lv_loading_record.setOnItemClickListener(this);
	}
	
	
	private void refresh() {
		// Increments before the request. For example, after the first page the field is 2; if page
		// 2 returns no rows, message 4 sets it back to 1, and the next pull asks for page 2 again.
		page ++;
		String url = UrlInfo.queryLoadingInfo(this);
		GcgHttpClient.getInstance(this).post(url, params(),
				new HttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:"+content);
						try {
							String resultcode = new JSONObject(content).getString("resultcode");
							if (!"0000".equals(resultcode)) {
								throw new Exception();
							}
							parderRefreshThread(content);
						} catch (Exception e) {
							refreshHandler.sendEmptyMessage(2);
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						refreshHandler.sendEmptyMessage(3);
					}
					@Override
					public void onFinish() {
						// Runs for both success and failure, so the pull indicator is always
						// reset. This can happen before the parse thread posts its message.
						lv_loading_record.onRefreshComplete();
					}
				});
	}

	
	private void parderRefreshThread(final String content) {
		new Thread(){
			@Override
			public void run() {
				try {
					List<CarSales> newOrderList = new CarSalesParse(LoadingRecordActivity.this).parserLodingCarSales(content, false);
					if(newOrderList.size() > 0){
						// Message 1 appends these rows on the main thread to the same list object
						// the adapter received, so the new rows show after notifyDataSetChanged.
						refreshHandler.obtainMessage(1, newOrderList).sendToTarget();
					}else{
						refreshHandler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					refreshHandler.sendEmptyMessage(2);
				}
			}
		}.start();		
	}
	
	
	private Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				// Appends to the list the adapter already holds. The refresh call then only
				// triggers notifyDataSetChanged.
				sales.addAll((List<CarSales>) msg.obj);
				adapter.refresh(sales);
				break;
			/** 请求失败 or 返回数据解析失败*/
			case 2:
				ToastOrder.makeText(LoadingRecordActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				// Undoes the increment from refresh so that the failed page is requested again on
				// the next pull.
				page --;
				break;
			case 3:
				ToastOrder.makeText(LoadingRecordActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
				page --;
				break;
			case 4:
				ToastOrder.makeText(LoadingRecordActivity.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
				page --;
				break;
			}
		}
	};
	 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position runs one ahead of the adapter position. Position 1 is the header row
		// (adapter row 0), and position p shows sales item p-2.
		if(position != 1){
			Intent intent = new Intent(this,LoadingListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("carSalesNo", sales.get(position - 2).getCarSalesNo());
			// isRecord 1 is passed along with the record number to LoadingListActivity.
			bundle.putInt("isRecord", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	
	class RecordAdapter extends BaseAdapter{

		private Context context;
		private List<CarSales> sales;
		
		public RecordAdapter(Context context,List<CarSales> sales) {
			super();
			this.context = context;
			this.sales = sales;
		}

		@Override
		public int getCount() {
			// For example, 3 records give 4 rows: the header at 0 and records at 1 to 3.
			return sales.size() + 1; // 第一行为表头
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View layout, ViewGroup parent) {
			LoadingRecordView view = null;
			// Position 0 builds the header view with null data. Position k shows sales item k-1. A
			// new LoadingRecordView is built for every call, and the recycled layout argument is
			// not used.
			if(position == 0){
				view = new LoadingRecordView(context,true);
				view.initData(null);
			}else{
				view = new LoadingRecordView(context,false);
				view.initData(sales.get(position - 1));
			}
			return view.getView();
		}
		
		public void refresh(List<CarSales> list) {
			// Switches the adapter to the given list object, so later changes to that list appear
			// after the next notify.
			sales = list;
			notifyDataSetChanged();
		}
		
	}
}
