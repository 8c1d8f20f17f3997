package com.privaria.zuimei.order2;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.database.NewOrderDB;
import com.privaria.zuimei.order2.bo.NewOrder;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.order2.view.OrderSearchItemView;

/**
 * The stores' orders made on this phone: a title row, then per order its number, store, date,
 * amount and a link to its detail.
 */
public class OrderSearchListActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order2_search_list_activity);
		initBase();
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_order2_search_list);
		OrderSearchItemView title = new OrderSearchItemView(this);
		title.initTitleData(getResources().getStringArray(R.array.order2_search_titles));
		list.addView(title.getView());
		for (NewOrder newOrder : new NewOrderDB(this).findAllNewOrder()) {
			Order2 order = newOrder.getOrder();
			if (order == null) {
				continue;
			}
			OrderSearchItemView item = new OrderSearchItemView(this);
			item.setData(order);
			item.initContentData(new String[] { order.getOrderNo(), order.getStoreName(), order.getOrderDate(),
					order.getAmount(), getString(R.string.order2_detail) });
			list.addView(item.getView());
		}
	}
}
