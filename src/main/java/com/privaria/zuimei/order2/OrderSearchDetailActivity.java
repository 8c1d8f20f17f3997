package com.privaria.zuimei.order2;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.order2.bo.OrderDetail;
import com.privaria.zuimei.order2.bo.OrderSpec;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONException;

/**
 * One order (extra orderJson): its number, store and date, its products, and its terms.
 */
public class OrderSearchDetailActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order2_search_list_activity);
		initBase();
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_order2_search_list);
		Order2 order;
		try {
			order = Order2Data.json2Order(getIntent().getStringExtra("orderJson"));
		} catch (JSONException e) {
			finish();
			return;
		}
		add(list, order.getOrderNo() + "  " + order.getStoreName() + "  " + order.getOrderDate());
		if (order.getOrderDetailList() != null) {
			for (OrderDetail detail : order.getOrderDetailList()) {
				add(list, OrderDetail.getProductName(detail.getProduct(), this) + "  "
						+ PublicUtils.formatDouble(detail.getQuantity()) + " × " + PublicUtils.formatDouble(detail.getPrice())
						+ " = " + PublicUtils.formatDouble(detail.getAmount()));
			}
		}
		add(list, getString(R.string.order2_amount) + order.getAmount());
		OrderSpec spec = order.getOrderSpec();
		if (spec != null) {
			add(list, getString(R.string.order2_spec, PublicUtils.formatDouble(spec.getPay()),
					PublicUtils.formatDouble(spec.getDiscount()), PublicUtils.formatDouble(spec.getUnPay())));
		}
	}

	private void add(LinearLayout list, String text) {
		TextView row = new TextView(this);
		row.setPadding(8, 8, 8, 8);
		row.setText(text);
		list.addView(row);
	}
}
