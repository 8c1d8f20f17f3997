package com.privaria.zuimei.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.Order;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.order.bo.Returned;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's report of goods received (extras storeid, title): its orders; "退货" enters a
 * returned product of an order (OrderSingleReturnedDialog), "收货" takes what is still to come of
 * it as received and shows the preview to submit (OrderPurchasePreviewActivity).
 */
public class OrderPurchaseActivity extends Activity {
	private String storeId;
	private String title;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		storeId = getIntent().getStringExtra("storeid");
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title)).setText(title);
		container = (LinearLayout) findViewById(R.id.ll_order_list);
		findViewById(R.id.submit).setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("storeid", storeId);
		params.put("createtime", "");
		GcgHttpClient.getInstance(this).post(UrlInfo.UrlPSSSearchOrder(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("0000".equals(new JSONObject(content).getString("resultcode"))) {
						show(new ParsePSS(OrderPurchaseActivity.this).getOrderList(content));
						return;
					}
				} catch (Exception e) {
					// reported below
				}
				ToastOrder.makeText(OrderPurchaseActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(OrderPurchaseActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void show(List<Order> orders) {
		for (final Order order : orders) {
			if (order.getItems() == null) {
				order.setItems(new ArrayList<OrderItem>());
			}
			if (order.getReturneds() == null) {
				order.setReturneds(new ArrayList<Returned>());
			}
			LinearLayout row = (LinearLayout) View.inflate(this, R.layout.order_purchase_item, null);
			((TextView) row.findViewById(R.id.tv_order_purchase_no)).setText(order.getOrderNo() + "  " + order.getDate());
			((Button) row.findViewById(R.id.btn_order_purchase_returned)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returned(order);
				}
			});
			((Button) row.findViewById(R.id.btn_order_purchase_received)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					received(order);
				}
			});
			container.addView(row);
		}
	}

	private void returned(final Order order) {
		OrderSingleReturnedDialog dialog = new OrderSingleReturnedDialog(this);
		dialog.initialize(getResources().getDisplayMetrics().widthPixels * 9 / 10, title, order.getItems(),
				new OrderSingleReturnedDialog.AddReturnedCallback() {
					@Override
					public void add(OrderItem product, Dictionary reason, long quantity) {
						Returned returned = new Returned();
						returned.setId(product.getId());
						returned.setProductId(product.getProductId());
						returned.setName(product.getName());
						returned.setReason(reason);
						returned.setReturnedQuantity(quantity);
						order.getReturneds().add(returned);
					}
				});
		dialog.show();
	}

	private void received(Order order) {
		for (OrderItem item : order.getItems()) {
			item.setNewArrivalQuantity(item.getTotal() - item.getArrivalQuantity());
		}
		OrderPurchasePreviewActivity.data = order;
		Intent intent = new Intent(this, OrderPurchasePreviewActivity.class);
		intent.putExtra("storeid", storeId);
		intent.putExtra("title", title);
		startActivityForResult(intent, 1);
	}

	/** A submitted (0) or deleted (2) report ends the screen; back (1) returns to it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getIntExtra("finish", 1) != 1) {
			finish();
		}
	}
}
