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
import com.privaria.zuimei.database.OrderSaleDB;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.order.listener.OnProductChoosedListener;
import com.privaria.zuimei.order.view.ProductLayout;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONException;

/**
 * Enters one sale of the store storeid: the product (ProductLayout), its price and the quantity
 * sold, kept until the sales report (OrderSalePreviewActivity) sends them. With the extra id it
 * edits that sale (proid, proname, proprice, proquantity).
 */
public class OrderSaleActivity extends Activity {
	private final OrderItem item = new OrderItem();
	private String storeId;
	private EditText edtPrice;
	private EditText edtQuantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sale_activity);
		storeId = getIntent().getStringExtra("storeid");
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		edtPrice = (EditText) findViewById(R.id.et_order_sale_price);
		edtQuantity = (EditText) findViewById(R.id.et_order_sale_quantity);
		item.setId(getIntent().getIntExtra("id", 0));
		LinearLayout product = (LinearLayout) findViewById(R.id.ll_order_sale_product);
		if (item.getId() != 0) {
			item.setProductId(getIntent().getIntExtra("proid", 0));
			item.setName(getIntent().getStringExtra("proname"));
			TextView name = new TextView(this);
			name.setText(item.getName());
			product.addView(name);
			edtPrice.setText(String.valueOf(getIntent().getDoubleExtra("proprice", 0)));
			edtQuantity.setText(String.valueOf(getIntent().getLongExtra("proquantity", 0)));
		} else {
			ProductLayout layout = new ProductLayout(this);
			layout.setOnProductChoosedListener(new OnProductChoosedListener() {
				@Override
				public void onOptionsItemChoosed(Dictionary dictionary) {
					item.setProductId(dictionary == null ? 0 : Integer.parseInt(dictionary.getDid()));
					item.setName(dictionary == null ? null : dictionary.getCtrlCol());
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
		if (item.getProductId() == 0 || TextUtils.isEmpty(price) || TextUtils.isEmpty(quantity)) {
			ToastOrder.makeText(this, R.string.order_sale_incomplete, Toast.LENGTH_SHORT).show();
			return;
		}
		item.setPrice(Double.parseDouble(price));
		item.setSales(Long.parseLong(quantity));
		try {
			new OrderSaleDB(this).save(storeId, item);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		finish();
	}
}
