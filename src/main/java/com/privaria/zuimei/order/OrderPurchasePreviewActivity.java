/*
 * Shows a purchase order's stock receipt as three collapsible sections: items newly received,
 * items returned, and the real quantity (received minus returned). The screen can then submit the
 * receipt to the server, print it, or discard it. The caller must set the static data before
 * launch. onCreate sorts the order into receiveds and returneds and then posts createItems until
 * after layout, because the row views size their columns from the measured width. submit sends the
 * rows as JSON; httpHandler reduces the reply to a code in msg.arg1, and handler acts on that code
 * on the main thread. exit reports how the screen closed.
 */
package com.privaria.zuimei.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.Order;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.order.bo.PSSConf;
import com.privaria.zuimei.order.bo.Returned;
import com.privaria.zuimei.print.templet.Element;
import com.privaria.zuimei.print.templet.Templet;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPurchasePreviewActivity extends Activity implements Templet.DataSource {
	final private String TAG = "OrderPurchasePreviewActivity";
	/**
	 * Static, so the caller hands the order over by setting it before starting the activity;
	 * onCreate reads it without a null check and onDestroy clears it.
	 */
	public static Order data;
	/**
	 * Holds only the order items whose new arrival quantity is above zero, in the order's item
	 * order; the screen rows, the submit payload, the printed item rows and computeTotal all
	 * iterate this list.
	 */
	final private ArrayList<OrderItem> receiveds = new ArrayList<OrderItem>();
	/**
	 * Keyed by the return's id and looked up with an order item's id, so a return reduces the item
	 * with the same id; if two returns share an id, the later one replaces the earlier.
	 */
	final private HashMap<Integer, Returned> returneds = new HashMap<Integer, Returned>();
	private TextView txtTitle;
	private TextView txtPurchaseTitle;
	private TextView txtReturnedTitle;
	private TextView txtRealTitle;
	private LinearLayout purchaseContainer;
	private LinearLayout returnedContainer;
	private LinearLayout realContainer;
	private Button btnDelete;
	private Button btnSubmit;
	private Button btnPrint;
	private int padding;
	private MyProgressDialog progressDialog;
	private String storeId;
	/**
	 * One listener serves the buttons, the three section titles and both dialog buttons, told
	 * apart by identity; confirmDialog is built in onCreate before any of these views can be
	 * clicked.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == btnDelete) {
				// Discarding sends finish type 2 back to the caller without submitting.
				exit(2);
			} else if(v == btnSubmit) {
				// Submitting goes through the confirm dialog; only its OK button calls submit.
				confirmDialog.show();
			}  else if(v == btnPrint) {
				print();
			} else if(v == confirmDialog.getOkButton()) {
				confirmDialog.dismiss();
				submit();
			} else if(v == confirmDialog.getCancelButton()) {
				confirmDialog.dismiss();
			} else if(v == txtPurchaseTitle) {
				if(purchaseContainer.getVisibility() == View.VISIBLE) {
					// The expand icon marks a collapsed section and the shrink icon an open one.
					txtPurchaseTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_expand, 0);
					purchaseContainer.setVisibility(View.GONE);
				} else {
					txtPurchaseTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_shrink, 0);
					purchaseContainer.setVisibility(View.VISIBLE);
				}
			} else if(v == txtReturnedTitle) {
				if(returnedContainer.getVisibility() == View.VISIBLE) {
					txtReturnedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_expand, 0);
					returnedContainer.setVisibility(View.GONE);
				} else if(returneds.size() > 0) {
					txtReturnedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_shrink, 0);
					returnedContainer.setVisibility(View.VISIBLE);
			 	}
			} else if(v == txtRealTitle) {
				if(realContainer.getVisibility() == View.VISIBLE) {
					txtRealTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_expand, 0);
					realContainer.setVisibility(View.GONE);
				} else {
					txtRealTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_icon_shrink, 0);
					realContainer.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/**
	 * Turns the server reply into one code in msg.arg1: 0 when resultcode is "0000", -3 for any
	 * other code, -2 when the body is not JSON or lacks resultcode, -4 for an empty body, and -5
	 * on transport failure; every path sends exactly one message so the progress dialog always
	 * closes.
	 */
	private final HttpResponseListener httpHandler =  new HttpResponseListener() {
		@Override
		public void onStart() {}
		@Override
		public void onFinish() {}
		@Override
		public void onSuccess(int statusCode, String content) {
			JLog.d(TAG, "Result:" + content);
			Message msg = handler.obtainMessage();
			if(TextUtils.isEmpty(content)) {
				msg.arg1 = -4;
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("resultcode");
					msg.arg1 = "0000".equals(code) ? 0 : -3;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = -2;
				}
				handler.sendMessage(msg);
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Message msg = handler.obtainMessage();
			msg.arg1 = -5;
			handler.sendMessage(msg);
		}
	};
	/**
	 * submit creates progressDialog before any message can be sent here. Any non-zero code shows a
	 * failure toast and leaves the screen open so the user can submit again; 0 closes the screen
	 * with finish type 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if(msg.arg1 != 0) {
				ToastOrder.makeText(getApplicationContext(), "提交数据失败", Toast.LENGTH_SHORT).show();
			} else {
				ToastOrder.makeText(getApplicationContext(), R.string.submit_ok, Toast.LENGTH_SHORT).show();
				exit(0);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_purchase_preview);
		txtTitle = (TextView) findViewById(R.id.title);
		txtPurchaseTitle = (TextView) findViewById(R.id.purchaseTitle);
		txtPurchaseTitle.setOnClickListener(btnListener);
		txtReturnedTitle = (TextView) findViewById(R.id.returnedTitle);
		txtReturnedTitle.setOnClickListener(btnListener);
		txtRealTitle = (TextView) findViewById(R.id.realTitle);
		txtRealTitle.setOnClickListener(btnListener);
		purchaseContainer = (LinearLayout) findViewById(R.id.purchaseContainer);
		returnedContainer = (LinearLayout) findViewById(R.id.returnedContainer);
		realContainer = (LinearLayout) findViewById(R.id.realContainer);
		btnDelete = (Button) findViewById(R.id.delete);
		btnDelete.setOnClickListener(btnListener);
		btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(btnListener);
		btnPrint = (Button) findViewById(R.id.print);
		btnPrint.setOnClickListener(btnListener);
		confirmDialog = new OrderConfirmDialog(this);
		confirmDialog.getMessageText().setText("您确定要提交吗？");
		confirmDialog.getOkButton().setOnClickListener(btnListener);
		confirmDialog.getCancelButton().setOnClickListener(btnListener);
		padding = getResources().getDimensionPixelSize(R.dimen.order_padding);
		// Both the store id and the title come from the launching intent; storeId is sent with
		// every submit and the title is also used by the print variable 13.
		storeId = getIntent().getStringExtra("storeid");
		txtTitle.setText(getIntent().getStringExtra("title"));
		
		PSSConfDB pssConfDB = new PSSConfDB(this);
		PSSConf pssConf = pssConfDB.findPSSConf();
		// The print button appears only when a stock print template is stored; print() parses that
		// same string as a JSON array.
		if(!TextUtils.isEmpty(pssConf.getStockPrintStyle()))
			btnPrint.setVisibility(View.VISIBLE);
		for(OrderItem i : data.getItems())
			if(i.getNewArrivalQuantity() > 0)
				receiveds.add(i);
		// The map is filled here so the returned-section toggle works before the posted
		// createItems runs; createItems clears it and fills it again.
		for(Returned i : data.getReturneds())
			returneds.put(i.getId(), i);
		// Column widths depend on the measured container width, so build rows after layout
		purchaseContainer.post(new Runnable() {
			@Override
			public void run() {
				// Five paddings are taken off and the rest is split 4:3:3; for example, a width of
				// 1050 with padding 10 gives w = 100 and columns of 400, 300 and 300.
				int w = (purchaseContainer.getWidth() - padding * 5) / 10;
				columnWidthLeft = w * 4;
				columnWidthCenter = w * 3;
				columnWidthRight = w * 3;
				createItems();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Clearing the static order stops it outliving the screen; an activity recreated later
		// would find data null.
		data = null;
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Back is reported as finish type 1, so the caller can tell it apart from discard (2) and
		// a successful submit (0).
		exit(1);
	}
	private int columnWidthLeft;
	private int columnWidthCenter;
	private int columnWidthRight;
	/**
	 * Must run only after the column widths are set, because each row view reads them in its
	 * constructor; calling it earlier would give zero-width columns.
	 */
	private void createItems() {
		returneds.clear();
		for(int i = 0; i < data.getReturneds().size(); i++){
			Returned r = data.getReturneds().get(i);
			returneds.put(r.getId(), r);
			ReturnedItem item = new ReturnedItem(this);
			item.update(r);
			returnedContainer.addView(item);
		}
		for(int i = 0; i < receiveds.size(); i++) {
			OrderItem oi = receiveds.get(i);
			ReceivedItem receivedItem = new ReceivedItem(this);
			receivedItem.update(oi);
			purchaseContainer.addView(receivedItem);
			
			// The real quantity is the new arrivals minus any return for the same id; for example,
			// 10 arrived and 3 returned gives 7.
			Long reduce = 0L;
			if(returneds.containsKey(oi.getId()))
				reduce = returneds.get(oi.getId()).getReturnedQuantity();
			long real = oi.getNewArrivalQuantity() - reduce;
			RealItem realItem = new RealItem(this);
			realItem.update(oi, real);
			realContainer.addView(realItem);
		}
		
		// Sections with no rows are hidden; the purchase and real sections share the receiveds
		// list, so they hide together.
		if(receiveds.isEmpty()) {
			purchaseContainer.setVisibility(View.GONE);
			realContainer.setVisibility(View.GONE);
		}
		if(returneds.isEmpty()) {
			returnedContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Always reports RESULT_OK and carries the way the screen closed in the "finish" extra.
	 */
	public void exit(int type) {
		Intent data = new Intent();
		data.putExtra("finish", type);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	private OrderConfirmDialog confirmDialog;
	/**
	 * Builds one JSON object per received item, sending every value as a string. A return's count
	 * and reason id are added only when a return matches the item's id. The reply is handled by
	 * httpHandler.
	 */
	private void submit() {
		progressDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, "正在提交...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderid", data.getOrderNo());
		params.put("storeid", String.valueOf(storeId));
		try {
			JSONArray json = new JSONArray();
			for(OrderItem i : receiveds) {
				Returned r = returneds.get(i.getId());
				JSONObject item = new JSONObject();
				item.put("proid", String.valueOf(i.getProductId()));
				item.put("productname", i.getName());
				item.put("stockcount", String.valueOf(i.getNewArrivalQuantity()));
				item.put("id", String.valueOf(i.getId()));
				if(r != null ) {
					item.put("returnedcount", String.valueOf(r.getReturnedQuantity()));
					item.put("returnedid", r.getReason().getDid());
				} 
				json.put(item);
			}
			params.put("proinfo", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building the JSON is reported through the handler as code -1, which
			// dismisses the progress dialog and shows the failure toast.
			Message msg = handler.obtainMessage();
			msg.arg1 = -1;
			handler.sendMessage(msg);
		}
		JLog.d(TAG, "Params:" + params.toString());
		GcgHttpClient.getInstance(this).post(UrlInfo.UrlPSSOrderStockSave(getApplicationContext()), params, httpHandler);
	}
	/**
	 * Reads the template again at print time; if it cannot be parsed or printing throws, the error
	 * is only logged and nothing further happens.
	 */
	private void print() {
		PSSConfDB pssConfDB = new PSSConfDB(this);
		PSSConf pssConf = pssConfDB.findPSSConf();
		try {
			MenuOrderActivity.print(this, new JSONArray(pssConf.getStockPrintStyle()), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void printLoop(List<Element> columns) {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
		for(int i = 0; i < receiveds.size(); i++) {
			OrderItem oi = receiveds.get(i);
			Long reduce = 0L;
			if(returneds.containsKey(oi.getId()))
				reduce = returneds.get(oi.getId()).getReturnedQuantity();
			long real = oi.getNewArrivalQuantity() - reduce;
			
			for(Element e : columns) {
				if(e.getType() == 0) {
					switch (e.getVariable()) {
					case 1:
						String tmp = prefs.getCompanyName();
						e.setContent(tmp);
						break;
					case 2:
						tmp = prefs.getUserName();
						e.setContent(tmp);
						break;
					case 3:
						tmp = data.getOrderNo();
						e.setContent(tmp);
						break;
					case 4:
						e.setContent(oi.getName());
						break;
					case 5:
						e.setContent(String.valueOf(real));
						break;
					case 6:
						e.setContent(String.valueOf(oi.getPrice()));
						break;
					case 7:
						// The line amount is real quantity times unit price, both passed to
						// OrderCalculate as strings.
						e.setContent(OrderCalculate.computeMultiply(String.valueOf(real), String.valueOf(oi.getPrice())));
						break;
					case 8:
						// computeTotal runs again each time this variable appears, once per item
						// row.
						e.setContent(String.valueOf(computeTotal()));
						break;
					case 9:
						tmp = data.getDate();
						e.setContent(tmp);
						break;
					case 11:
					case 12:
						// These variables are left out of the per-item rows
						continue;
					case 13:
						e.setContent(txtTitle.getText().toString());
						break;
					case 14:
						e.setContent(PublicUtils.receivePhoneNO(getApplicationContext()));
						break;
					default:
						break;
					}
				}
				MenuOrderActivity.printElement(e);
			}
			MenuOrderActivity.printNewLine();
		}
	}
	@Override
	public void printRow(List<Element> columns) {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
		for(Element e : columns) {
			if(e.getType() == 0) {
				switch (e.getVariable()) {
				case 1:
					String tmp = prefs.getCompanyName();
					e.setContent(tmp);
					break;
				case 2:
					tmp = prefs.getUserName();
					e.setContent(tmp);
					break;
				case 3:
					tmp = data.getOrderNo();
					e.setContent(tmp);
					break;
				case 9:
					tmp = data.getDate();
					e.setContent(tmp);
					break;
				case 8:
					e.setContent(String.valueOf(computeTotal()));
					break;
				case 13:
					e.setContent(txtTitle.getText().toString());
					break;
				case 14:
					e.setContent(PublicUtils.receivePhoneNO(getApplicationContext()));
					break;
				default:
					break;
				}
			}
			MenuOrderActivity.printElement(e);
		}
	}
	/**
	 * Adds up the line amounts of all received items using the same real-quantity rule as the
	 * screen, converting OrderCalculate's string result back to a double; for example, 7 units at
	 * 2.5 add 17.5.
	 */
	private double computeTotal() {
		double total = 0;
		for(int i = 0; i < receiveds.size(); i++) {
			OrderItem oi = receiveds.get(i);
			Long reduce = 0L;
			if(returneds.containsKey(oi.getId()))
				reduce = returneds.get(oi.getId()).getReturnedQuantity();
			long real = oi.getNewArrivalQuantity() - reduce;
			double tmp = Double.parseDouble(OrderCalculate.computeMultiply(String.valueOf(real), String.valueOf(oi.getPrice())));
			total += tmp;
		}
		return total;
	}
	/**
	 * This receipt has no promotion, discount or order-number sections, so these template
	 * callbacks print nothing.
	 */
	@Override
	public void printPromotion(List<Element> columns) {}
	@Override
	public void printZhekou(List<Element> columns) {}
	@Override
	public void printDingdanbianhao(List<Element> columns) {}
	/**
	 * A three-column row showing the item name, the quantity still outstanding on the order, and
	 * the real quantity in blue; the column widths are read when the row is constructed.
	 */
	private class RealItem extends FrameLayout {
		TextView txtName;
		TextView txtNumber;
		TextView txtNew;
		OrderItem data;
		long realQuantity;
		RealItem(Context context) {
			this(context, null, 0);
		}
		RealItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		RealItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			preInitialize(context);
		}
		void preInitialize(Context context) {
			setPadding(padding, padding, padding, padding);
			LayoutParams  params = new LayoutParams(columnWidthLeft, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
			txtName = new TextView(context);
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			txtName.setGravity(Gravity.LEFT);
			addView(txtName, params);
			params = new LayoutParams(columnWidthCenter, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			txtNumber = new TextView(context);
			txtNumber.setTextColor(Color.BLACK);
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
			txtNumber.getPaint().setFakeBoldText(true);
			txtName.setGravity(Gravity.LEFT);
			addView(txtNumber, params);
			params = new LayoutParams(columnWidthRight, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			txtNew = new TextView(context);
			txtNew.setTextColor(getResources().getColor(R.color.blue));
			txtNew.getPaint().setFakeBoldText(true);
			txtNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
			txtNew.setGravity(Gravity.LEFT);
			addView(txtNew, params);
		}
		void update(OrderItem data, long realQuantity) {
			this.data = data;
			this.realQuantity = realQuantity;
			txtName.setText(data.getName());
			// The middle column is the ordered total minus what had already arrived; for example,
			// 20 ordered with 8 already arrived shows 12.
			txtNumber.setText(String.valueOf(data.getTotal() - data.getArrivalQuantity()));
			txtNew.setText(String.valueOf(realQuantity));
		}
	}
	/**
	 * A two-column row with the name and the new arrival quantity; it has no middle column, so the
	 * right column stays at the right edge.
	 */
	private class ReceivedItem extends FrameLayout {
		TextView txtName;
		TextView txtNumber;
		OrderItem data;
		ReceivedItem(Context context) {
			this(context, null, 0);
		}
		ReceivedItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		ReceivedItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			preInitialize(context);
		}
		
		void preInitialize(Context context) {
			setPadding(padding, padding, padding, padding);
			LayoutParams  params = new LayoutParams(columnWidthLeft, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
			txtName = new TextView(context);
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			txtName.setGravity(Gravity.LEFT);
			addView(txtName, params);
			txtNumber = new TextView(context);
			txtNumber.setTextColor(getResources().getColor(R.color.blue));
			txtNumber.getPaint().setFakeBoldText(true);
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
			txtNumber.setGravity(Gravity.LEFT);
			addView(txtNumber, new LayoutParams(columnWidthRight, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT));
		}
		void update(OrderItem data) {
			this.data = data;
			txtName.setText(data.getName());
			txtNumber.setText(String.valueOf(data.getNewArrivalQuantity()));
		}
	}
	
	/**
	 * A three-column row with the returned item's name, the reason text and the returned quantity.
	 */
	private class ReturnedItem extends FrameLayout {
		TextView txtName;
		TextView txtReason;
		TextView txtNumber;
		Returned data;
		
		ReturnedItem(Context context) {
			this(context, null, 0);
		}
		ReturnedItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		ReturnedItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			preInitialize(context);
		}
		
		void preInitialize(Context context) {
			setPadding(padding, padding, padding, padding);
			LayoutParams  params = new LayoutParams(columnWidthLeft, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
			txtName = new TextView(context);
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			txtName.setGravity(Gravity.LEFT);
			addView(txtName, params);
			params = new LayoutParams(columnWidthCenter, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			txtReason = new TextView(context);
			txtReason.setTextColor(Color.BLACK);
			txtReason.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			txtReason.setGravity(Gravity.LEFT);
			addView(txtReason, params);
			params = new LayoutParams(columnWidthRight, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			txtNumber = new TextView(context);
			txtNumber.setTextColor(Color.BLACK);
			txtNumber.setTextColor(getResources().getColor(R.color.blue));
			txtNumber.getPaint().setFakeBoldText(true);
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
			txtNumber.setGravity(Gravity.LEFT);
			addView(txtNumber, params);
		}
		
		void update(Returned data) {
			this.data = data;
			txtName.setText(data.getName());
			// Expects every return to carry a reason; submit reads the same reason for its id.
			txtReason.setText(data.getReason().getCtrlCol());
			txtNumber.setText(String.valueOf(data.getReturnedQuantity()));
		}
	}
}
