package com.privaria.zuimei.order2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.NewOrderDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.order2.bo.NewOrder;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.order2.bo.OrderDetail;
import com.privaria.zuimei.order2.bo.OrderSpec;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Creates a store's order (extras storeId, storeName; without them the store is chosen here): its
 * products, each added or changed in OrderCreateEditActivity, and its terms (OrderExplainFragment).
 * The order is kept per store in NEW_ORDER while it is made.
 */
public class OrderCreateActivity extends AbsBaseActivity {
	public String storeId;
	public String storeName;
	public NewOrder newOrder;
	public Order2 order;
	public OrderSpec orderSpec;
	private LinearLayout ll_order2_create_details;
	private TextView tv_order2_create_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order2_create_activity);
		initBase();
		ll_order2_create_details = (LinearLayout) findViewById(R.id.ll_order2_create_details);
		tv_order2_create_amount = (TextView) findViewById(R.id.tv_order2_create_amount);
		((Button) findViewById(R.id.btn_order2_create_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OrderCreateActivity.this, OrderCreateEditActivity.class), 100);
			}
		});
		readStore();
		if (storeId != null) {
			openStore();
		} else {
			chooseStore();
		}
	}

	/** The store the order is for, from the intent. */
	protected void readStore() {
		storeId = getIntent().getStringExtra("storeId");
		storeName = getIntent().getStringExtra("storeName");
	}

	private void chooseStore() {
		final List<OrgStore> stores = new OrgStoreDB(this).findAllOrgStoreList();
		List<String> names = new ArrayList<String>();
		for (OrgStore store : stores) {
			names.add(store.getStoreName());
		}
		Spinner spinner = (Spinner) findViewById(R.id.sp_order2_create_store);
		spinner.setVisibility(View.VISIBLE);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				storeId = String.valueOf(stores.get(position).getStoreId());
				storeName = stores.get(position).getStoreName();
				openStore();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** Shows the store's order, a new one when it has none. */
	private void openStore() {
		NewOrderDB db = new NewOrderDB(this);
		newOrder = db.findNewOrderByStoreId(storeId);
		if (newOrder == null) {
			newOrder = new NewOrder();
			newOrder.setStoreId(storeId);
			db.insertNewOrder(newOrder);
			newOrder = db.findNewOrderByStoreId(storeId);
		}
		order = newOrder.getOrder();
		if (order == null) {
			order = new Order2();
			order.setStoreId(storeId);
			order.setStoreName(storeName);
			order.setOrderNo(DateUtil.dateToDateString(new Date(), "yyyyMMddHHmmss"));
			order.setOrderDate(DateUtil.getCurDateTime());
			order.setOrderDetailList(new ArrayList<OrderDetail>());
			newOrder.setOrder(order);
		}
		((TextView) findViewById(R.id.tv_order2_create_store)).setText(storeName);
		showDetails();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_order2_create_explain, new OrderExplainFragment()).commitNow();
	}

	private void showDetails() {
		ll_order2_create_details.removeAllViews();
		double amount = 0;
		List<OrderDetail> details = order.getOrderDetailList();
		for (int i = 0; i < details.size(); i++) {
			final int index = i;
			OrderDetail detail = details.get(i);
			amount += detail.getAmount();
			TextView row = new TextView(this);
			row.setPadding(8, 8, 8, 8);
			row.setText(OrderDetail.getProductName(detail.getProduct(), this) + "  "
					+ PublicUtils.formatDouble(detail.getQuantity()) + " × " + PublicUtils.formatDouble(detail.getPrice()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(OrderCreateActivity.this, OrderCreateEditActivity.class);
						intent.putExtra("updateIndex", String.valueOf(index));
						intent.putExtra("updateDetailJson", Order2Data.orderDetail2Json(order.getOrderDetailList().get(index)));
						startActivityForResult(intent, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ll_order2_create_details.addView(row);
		}
		order.setAmount(PublicUtils.formatDouble(amount));
		tv_order2_create_amount.setText(order.getAmount());
		new NewOrderDB(this).updateNewOrder(newOrder);
	}

	/** A product added (no updateIndex) or changed (updateIndex) by OrderCreateEditActivity. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 100 || data == null || order == null) {
			return;
		}
		try {
			OrderDetail detail = Order2Data.json2OrderDetail(new JSONObject(data.getStringExtra("updateDetailJson")));
			String index = data.getStringExtra("updateIndex");
			if (index == null || index.length() == 0) {
				order.getOrderDetailList().add(detail);
			} else {
				order.getOrderDetailList().set(Integer.parseInt(index), detail);
			}
			showDetails();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
