package com.privaria.zuimei.order3;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.view.Order3SearchDetailItem;

/**
 * The orders (ORDER3): a title row, then one row per order, those of the store storeId when it is
 * given.
 */
public class Order3SearchActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_search_activity);
		initBase();
		String storeId = getIntent().getStringExtra("storeId");
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_order3_search);
		Order3SearchDetailItem title = new Order3SearchDetailItem(this, true);
		title.initData(null);
		list.addView(title.getView());
		for (Order3 order : new Order3DB(this).findAllOrder()) {
			if (storeId == null || storeId.equals(order.getStoreId())) {
				Order3SearchDetailItem item = new Order3SearchDetailItem(this, false);
				item.initData(order);
				list.addView(item.getView());
			}
		}
	}
}
