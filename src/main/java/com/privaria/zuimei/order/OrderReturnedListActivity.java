package com.privaria.zuimei.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.Order;
import com.privaria.zuimei.order.bo.Returned;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONObject;

/**
 * The store's returns (extras storeid, title): each returned product with its quantity and
 * reason, by return.
 */
public class OrderReturnedListActivity extends Activity {
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		container = (LinearLayout) findViewById(R.id.ll_order_list);
		findViewById(R.id.submit).setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("storeid", getIntent().getStringExtra("storeid"));
		params.put("createtime", "");
		GcgHttpClient.getInstance(this).post(UrlInfo.UrlPSSSearchOrder(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("0000".equals(new JSONObject(content).getString("resultcode"))) {
						for (Order order : new ParsePSS(OrderReturnedListActivity.this).getReturnedList(content)) {
							add(order.getOrderNo() + "  " + order.getDate());
							if (order.getReturneds() != null) {
								for (Returned r : order.getReturneds()) {
									add("    " + r.getName() + "  " + r.getReturnedQuantity()
											+ (r.getReason() == null ? "" : "  " + r.getReason().getCtrlCol()));
								}
							}
						}
						return;
					}
				} catch (Exception e) {
					// reported below
				}
				ToastOrder.makeText(OrderReturnedListActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(OrderReturnedListActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void add(String text) {
		TextView row = new TextView(this);
		row.setText(text);
		container.addView(row);
	}
}
