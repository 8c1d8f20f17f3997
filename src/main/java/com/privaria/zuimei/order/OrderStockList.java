/*
 * Shows one store's inventory list, fetched from the server, and opens OrderStockUpdate to add a
 * product's stock count. The store id and name come in on the launching intent; the id builds the
 * request URL, and both go to the list adapter and to the update screen. getOrderStock does a GET,
 * parses a reply whose resultcode is "0000" into Inventory items and puts a new adapter on the
 * ListView. isNeedRefalsh links onActivityResult and onStart, so the list reloads after a
 * successful submit but not when the update screen is left with the back key.
 */
package com.privaria.zuimei.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.Inventory;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：库存列表
 * */

public class OrderStockList extends Activity {
	private final String TAG = "OrderStockList";
	private TextView tv_order_stock_store_name;
	private String storeName;
	private ListView order_stock_listView;
	private LinearLayout ll_order_stock_refalsh;
	private LinearLayout ll_order_stock_add;
	/**
	 * Created once in onCreate and reused by every request: it is shown in the request's onStart
	 * and dismissed in onSuccess or onFailure.
	 */
	private Dialog loadDialog = null;
	private String storeId;
	private OrderStockListAdapter orderStockListAdapter;
	/**
	 * Set to an empty list here, then replaced by each successful fetch before it goes into a new
	 * adapter.
	 */
	private List<Inventory> inventoryList = null;
	/**
	 * Starts true so the first onStart loads the list; onActivityResult sets it from the update
	 * screen's result code.
	 */
	private boolean isNeedRefalsh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_stock_list);
		inventoryList = new ArrayList<Inventory>();
		loadDialog = new MyProgressDialog(OrderStockList.this,
				R.style.CustomProgressDialog,getResources().getString(R.string.initTable));
		tv_order_stock_store_name = (TextView) findViewById(R.id.tv_order_stock_store_name);
		order_stock_listView = (ListView) findViewById(R.id.order_stock_listView);
		ll_order_stock_refalsh = (LinearLayout) findViewById(R.id.ll_order_stock_refalsh);
		ll_order_stock_add = (LinearLayout) findViewById(R.id.ll_order_stock_add);
		// Both extras are read once; a null storeId still goes into the URL and to the update
		// screen unchanged.
		storeId = this.getIntent().getStringExtra("storeId");
		storeName = this.getIntent().getStringExtra("storeName");
		tv_order_stock_store_name.setText(storeName);
		ll_order_stock_refalsh.setOnClickListener(onClickListener);
		ll_order_stock_add.setOnClickListener(onClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JLog.d(TAG, "onStart:isNeedRefalsh:"+isNeedRefalsh);
		// onStart also runs on returning from OrderStockUpdate, after onActivityResult, so this
		// flag decides whether that return reloads the list.
		if (isNeedRefalsh) {
			refalsh();
		}
	}
	
	

	/**
	 * One listener serves both buttons and dispatches on the view id; other ids are ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_order_stock_refalsh:
				refalsh();
				break;
			case R.id.ll_order_stock_add:
				add();
				break;
			}
		}
	};

	private void refalsh() {
		getOrderStock();
	}

	private void add() {
		Intent intent = new Intent(OrderStockList.this, OrderStockUpdate.class);
		intent.putExtra("storeName", storeName);
		intent.putExtra("storeId", storeId);
		intent.putExtra("addProduct", true);
		// The layout id doubles as the request code; only the result code is checked on return.
		startActivityForResult(intent, R.id.order_stock_submit_return);
	}
	
	

	private void getOrderStock() {
		String url = UrlInfo.UrlPSSInventory(OrderStockList.this, storeId);
		JLog.d(TAG, "获取库存列表URL：" + url);
		GcgHttpClient.getInstance(this).get(url, null, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// The dialog is dismissed before parsing, so a bad reply leaves no spinner behind.
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				JLog.d(TAG, "获取库存列表result：" + content);
				try {
					JSONObject object = new JSONObject(content);
					String resultcode = object.getString("resultcode");
					// Only "0000" (in any case) counts as success; any other code keeps the
					// current list and shows a toast.
					if (resultcode.equalsIgnoreCase("0000")) {
						inventoryList = new ParsePSS(OrderStockList.this).getInventoryList(content);
						// A new adapter replaces the old one on every refresh rather than updating
						// the list in place.
						orderStockListAdapter = new OrderStockListAdapter(OrderStockList.this, inventoryList);
						orderStockListAdapter.setStoreInfo(storeId,storeName);
						order_stock_listView.setAdapter(orderStockListAdapter);
						
					}else {
						ToastOrder.makeText(OrderStockList.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					JLog.d(TAG, "异常：" + e.getMessage());
					ToastOrder.makeText(OrderStockList.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onStart() {
				loadDialog.show();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				JLog.d(TAG, "获取库存列表result：" + content);
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastOrder.makeText(OrderStockList.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OrderStockUpdate returns order_stock_submit_return only after the server accepts a
		// submit; the back key returns order_stock_return.
		if (resultCode == R.id.order_stock_submit_return) {
			if (!isNeedRefalsh) {
				refalsh();
			}
			isNeedRefalsh = true;
		}else {
			// Any other result, including the back key, clears the flag so the following onStart
			// does not reload.
			isNeedRefalsh = false;
		}
	}
}
