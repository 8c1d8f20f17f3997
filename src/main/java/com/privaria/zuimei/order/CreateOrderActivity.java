package com.privaria.zuimei.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.OrderCacheDB;
import com.privaria.zuimei.order.bo.OrderCache;
import com.privaria.zuimei.order.view.OrderProductItem;

/**
 * The order being created for a store (extras storeId, storeName): the products put into it so
 * far (ORDER_CACHE), each opening its detail, and a button adding one more.
 */
public class CreateOrderActivity extends Activity {
	private String storeId;
	private String storeName;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		storeId = getIntent().getStringExtra("storeId");
		storeName = getIntent().getStringExtra("storeName");
		((TextView) findViewById(R.id.title)).setText(storeName);
		container = (LinearLayout) findViewById(R.id.ll_order_list);
		Button add = (Button) findViewById(R.id.submit);
		add.setText(R.string.order_add_product);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isCreateOrder", true);
				bundle.putString("storeId", storeId);
				bundle.putString("storeName", storeName);
				startActivity(new Intent(CreateOrderActivity.this, CreateOrderDetailActivity.class).putExtra("bundle", bundle));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		container.removeAllViews();
		for (OrderCache cache : new OrderCacheDB(this).findAll()) {
			OrderProductItem item = new OrderProductItem(this, cache);
			item.setStoreInfo(storeId, storeName);
			container.addView(item.getView());
		}
	}
}
