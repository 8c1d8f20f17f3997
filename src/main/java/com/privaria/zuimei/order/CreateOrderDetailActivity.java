package com.privaria.zuimei.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.OrderCacheDB;
import com.privaria.zuimei.order.bo.OrderCache;
import com.privaria.zuimei.order.listener.OnProductChoosedListener;
import com.privaria.zuimei.order.view.ProductLayout;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.List;

/**
 * One product of the order being created (the extra bundle: isCreateOrder, storeId, storeName,
 * and for a product already in it its cache row id): the product, its quantity and unit price,
 * saved into ORDER_CACHE.
 */
public class CreateOrderDetailActivity extends Activity {
	private OrderCache cache;
	private EditText edtPrice;
	private EditText edtQuantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sale_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		((TextView) findViewById(R.id.title)).setText(bundle.getString("storeName"));
		edtPrice = (EditText) findViewById(R.id.et_order_sale_price);
		edtQuantity = (EditText) findViewById(R.id.et_order_sale_quantity);
		LinearLayout product = (LinearLayout) findViewById(R.id.ll_order_sale_product);
		if (!bundle.getBoolean("isCreateOrder")) {
			for (OrderCache c : new OrderCacheDB(this).findAll()) {
				if (String.valueOf(c.getId()).equals(bundle.getString("id"))) {
					cache = c;
				}
			}
		}
		if (cache != null) {
			TextView name = new TextView(this);
			name.setText(cache.getOrderProductName());
			product.addView(name);
			edtPrice.setText(String.valueOf(cache.getUnitPrice()));
			edtQuantity.setText(String.valueOf(cache.getOrderQuantity()));
		} else {
			cache = new OrderCache();
			ProductLayout layout = new ProductLayout(this);
			layout.setOnProductChoosedListener(new OnProductChoosedListener() {
				@Override
				public void onOptionsItemChoosed(Dictionary dictionary) {
					cache.setOrderProductId(dictionary == null ? 0 : Integer.parseInt(dictionary.getDid()));
					cache.setOrderProductName(dictionary == null ? null : dictionary.getCtrlCol());
				}
			});
			product.addView(layout);
		}
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String price = edtPrice.getText().toString();
		String quantity = edtQuantity.getText().toString();
		if (cache.getOrderProductId() == 0 || TextUtils.isEmpty(price) || TextUtils.isEmpty(quantity)) {
			ToastOrder.makeText(this, R.string.order_sale_incomplete, Toast.LENGTH_SHORT).show();
			return;
		}
		cache.setUnitPrice(Double.parseDouble(price));
		cache.setOrderQuantity(Long.parseLong(quantity));
		cache.setTotalPrice(OrderCalculate.computeMultiply(quantity, price));
		OrderCacheDB db = new OrderCacheDB(this);
		if (cache.getId() == 0) {
			db.insert(cache);
		} else {
			List<OrderCache> all = db.findAll();
			db.removeAll();
			for (OrderCache c : all) {
				db.insert(c.getId() == cache.getId() ? cache : c);
			}
		}
		finish();
	}
}
