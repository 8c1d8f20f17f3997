/*
 * Lets the user confirm or correct one product's stock count for a store and posts it to the
 * server. The product either arrives on the intent (name, estimated number, id) or, in add mode,
 * is picked through a ProductLayout whose callback fills productId and productName. Difference
 * reasons come from the local PSSConfDB and feed a spinner that sets reasonId. Either button runs
 * submit, which checks the input, builds the request parameters, asks for confirmation and then
 * calls startSubmit2 to post them. A "0000" reply sets result code order_stock_submit_return and
 * finishes, which makes OrderStockList reload; the back key returns order_stock_return instead.
 */
package com.privaria.zuimei.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.listener.OnProductChoosedListener;
import com.privaria.zuimei.order.view.ProductLayout;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：库存修改
 * */
public class OrderStockUpdate extends Activity {
	private final String TAG = "OrderStockUpdate";
	private TextView tv_order_stock_update_store_name;
	private EditText et_order_stock_update_stock_check;
	private LinearLayout ll_order_stock_update_estimate_correctly;
	private LinearLayout ll_order_stock_update_submit;
	private Spinner sp_order_stock_update_reason;
	private String storeName;
	private String storeId;
	private String productName;
	private String productNumber;
	private TextView tv_order_stock_number;
	private List<Dictionary> reasonList;
	/**
	 * Stays null until the spinner reports a selection; submit sends it as "ressonid" either way.
	 */
	private String reasonId;
	private Dialog loadDialog;
	/**
	 * 0 means no product chosen: it is the intent default and makes submit refuse to send.
	 */
	private int productId;
	private LinearLayout ll_order_stock_update_product;
	private ProductLayout productLayout;
	/**
	 * True only when OrderStockList's add button opened this screen; it picks the product chooser
	 * over a fixed name label.
	 */
	private boolean addProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_stock_update);
		tv_order_stock_update_store_name = (TextView) findViewById(R.id.tv_order_stock_update_store_name);
		tv_order_stock_number = (TextView) findViewById(R.id.tv_order_stock_number);
		et_order_stock_update_stock_check = (EditText) findViewById(R.id.et_order_stock_update_stock_check);
		sp_order_stock_update_reason = (Spinner) findViewById(R.id.sp_order_stock_update_reason);
		ll_order_stock_update_estimate_correctly = (LinearLayout) findViewById(R.id.ll_order_stock_update_estimate_correctly);
		ll_order_stock_update_submit = (LinearLayout) findViewById(R.id.ll_order_stock_update_submit);
		ll_order_stock_update_product = (LinearLayout) findViewById(R.id.ll_order_stock_update_product);
		ll_order_stock_update_estimate_correctly.setOnClickListener(onClickListener);
		ll_order_stock_update_submit.setOnClickListener(onClickListener);
		storeName = this.getIntent().getStringExtra("storeName");
		storeId = this.getIntent().getStringExtra("storeId");
		productName = this.getIntent().getStringExtra("productName");
		productNumber = this.getIntent().getStringExtra("productNumber");
		productId = this.getIntent().getIntExtra("productId", 0);
		addProduct = this.getIntent().getBooleanExtra("addProduct", false);
		tv_order_stock_update_store_name.setText(storeName);
		// The label shows "0" when no estimate came with the intent, matching the total the
		// estimate button then sends.
		tv_order_stock_number.setText(TextUtils.isEmpty(productNumber) ? "0" : productNumber);
		reasonList = new PSSConfDB(this).findStocktakeDifferList();
		// With no reason list the spinner gets no adapter, so reasonId stays null.
		if (reasonList != null) {
			ArrayAdapter<Dictionary> adapter = new ArrayAdapter<Dictionary>(this, android.R.layout.simple_spinner_item, reasonList);
			adapter.setDropDownViewResource(R.layout.sprinner_check_item);
			sp_order_stock_update_reason.setAdapter(adapter);
			sp_order_stock_update_reason.setOnItemSelectedListener(onItemSelectedListener);
		}
		addProduct();
	}
	
	/**
	 * In add mode the product is unknown until chosen, so productId stays 0 and submit blocks
	 * until the chooser's callback fires.
	 */
	private void addProduct() {
		if (addProduct) {
			productLayout = new ProductLayout(this);
			productLayout.setOnProductChoosedListener(new OnProductChoosedListener() {
				
				@Override
				public void onOptionsItemChoosed(Dictionary obj) {
					if (obj != null) {
						// The chosen Dictionary's did must be numeric; a value such as "abc" makes
						// parseInt throw inside this callback.
						OrderStockUpdate.this.productId = Integer.parseInt(obj.getDid());
						OrderStockUpdate.this.productName = obj.getCtrlCol();
					}
				}
			});
			ll_order_stock_update_product.addView(productLayout);
		}else {
			// In edit mode the product is fixed by the intent and shown only as a 20-size label.
			TextView tv_name = new TextView(OrderStockUpdate.this);
			tv_name.setText(productName);
			tv_name.setTextColor(OrderStockUpdate.this.getResources().getColor(R.color.order_title));
			tv_name.setTextSize(20);
			ll_order_stock_update_product.addView(tv_name);
		}
	}
	
	

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes reasonList directly, which works because that list backs the
			// spinner's adapter.
			reasonId = reasonList.get(position).getDid();
			JLog.d("OrderStockUpdate", "差异原因 ID"+reasonId+" "+reasonList.get(position).getCtrlCol());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	/**
	 * Both buttons go to submit with their view id, which there decides which total is sent and
	 * whether a reason goes with it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_order_stock_update_estimate_correctly:
				submit(v.getId());
				break;
			case R.id.ll_order_stock_update_submit:
				submit(v.getId());
				break;
			}
		}
	};
	
	/**
	 * Checks run in order: a product must be chosen, then the count field must hold text. That
	 * field is required for both buttons, although the estimate path sends the estimate and not
	 * the typed count.
	 */
	private void submit(int id) {
		if (productId == 0 || TextUtils.isEmpty(productName)) {
			ToastOrder.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
			return;
		}
		String etNumber = et_order_stock_update_stock_check.getText().toString();
		if (TextUtils.isEmpty(etNumber)) {
			ToastOrder.makeText(this, "请输入盘点库存", Toast.LENGTH_SHORT).show();
			return;
		}

		String content = "";
		// Final so the dialog's OK listener can hand it to startSubmit2 once the user confirms.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeid", storeId);
		params.put("productname", productName);
		params.put("proid", productId+"");
		JLog.d(TAG, "storeid:"+storeId);
		JLog.d(TAG, "productname:"+productName);
		JLog.d(TAG, "proid:"+productId);
		switch (id) {
		case R.id.ll_order_stock_update_estimate_correctly:
			content = "盘点库存与估算正确是否一致？";
			// A newly added product, or one passed without an estimate, shows 0, so confirming the
			// estimate records a total of "0".
			if (addProduct || TextUtils.isEmpty(productNumber)) {
				productNumber = "0";
			}
			params.put("total", productNumber);
			JLog.d(TAG, "total:"+productNumber);
			break;
		// The typed count goes out as text, unparsed, together with the chosen reason id.
		case R.id.ll_order_stock_update_submit:
			params.put("total", etNumber);
			params.put("ressonid", reasonId);
			JLog.d(TAG, "total:"+etNumber);
			JLog.d(TAG, "ressonid:"+reasonId);
			content = "是否确定提交？";
			break;
		}
		// Nothing is sent until OK is pressed; cancel only closes the dialog and keeps the inputs.
		final OrderConfirmDialog dialog = new OrderConfirmDialog(OrderStockUpdate.this);
		TextView tv_contene = dialog.getMessageText();
		tv_contene.setText(content);
		Button okBtn = dialog.getOkButton();
		Button cancelBtn = dialog.getCancelButton();
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startSubmit2(params);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Copies each map entry into loopj RequestParams, posts them to the inventory-save URL, and
	 * ends the screen only on a "0000" reply.
	 */
	private void startSubmit2(HashMap<String, String> params) {

		// The progress dialog is created here, not in onCreate, so it exists only while a submit
		// is in flight.
		showloadDialog();
		RequestParams requesParams = new RequestParams();
		for (HashMap.Entry<String, String> entry : params.entrySet()) {
			requesParams.put(entry.getKey(), entry.getValue());
			JLog.d(TAG, entry.getKey()+":"+entry.getValue());
		}
		String url = UrlInfo.UrlPSSOrderInventorySave(this);
		JLog.d(TAG, "url:"+url);
		GcgHttpClient.getInstance(this).post(url, requesParams, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				try {
					JLog.d(TAG, "提交result：" + content);
					JSONObject object = new JSONObject(content);
					String resultcode = object.getString("resultcode");
					if (resultcode.equalsIgnoreCase("0000")) {
						ToastOrder.makeText(OrderStockUpdate.this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
						// This result code is the one OrderStockList checks to decide on reloading
						// after the screen closes.
						OrderStockUpdate.this.setResult(R.id.order_stock_submit_return);
						OrderStockUpdate.this.finish();
					}else {
						// A rejected reply, one that does not parse, or a failed request all show
						// the same toast and keep the screen open for a retry.
						ToastOrder.makeText(OrderStockUpdate.this, R.string.toast_one7, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					JLog.d(TAG, "异常：" + e.getMessage());
					ToastOrder.makeText(OrderStockUpdate.this, R.string.toast_one7, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				JLog.d(TAG, "提交result：" + content);
				ToastOrder.makeText(OrderStockUpdate.this, R.string.toast_one7, Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets order_stock_return so the list screen can tell a cancel from a successful
		// submit and skip reloading.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			OrderStockUpdate.this.setResult(R.id.order_stock_return);
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * A dialog still showing from an earlier submit is dismissed first, so only one stays on
	 * screen.
	 */
	private void showloadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		loadDialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
				getResources().getString(R.string.initTable));
		loadDialog.show();
	}
}
