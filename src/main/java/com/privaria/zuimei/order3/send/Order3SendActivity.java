package com.privaria.zuimei.order3.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers orders: first the orders (of the store storeId when given) to tick and combine
 * (Order3SendCombineListFragment); then, for the combined orders, each product with what is left
 * to send of it per order, to fill in (all, none, or by hand), and the delivery note
 * (Order3SendPriviewActivity).
 */
public class Order3SendActivity extends AbsBaseActivity {
	private Order3SendCombineListFragment combineFragment;
	private LinearLayout ll_order3_send_detail;
	private Order3SendDataList sendDataList;
	private final ArrayList<String> orderNos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_send_activity);
		initBase();
		String storeId = getIntent().getStringExtra("storeId");
		List<Order3> orders = new ArrayList<Order3>();
		for (Order3 order : new Order3DB(this).findAllOrder()) {
			if (storeId == null || storeId.equals(order.getStoreId())) {
				orders.add(order);
			}
		}
		ll_order3_send_detail = (LinearLayout) findViewById(R.id.ll_order3_send_detail);
		combineFragment = new Order3SendCombineListFragment();
		combineFragment.setSrcData(orders);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_order3_send, combineFragment).commit();
		((Button) findViewById(R.id.btn_order3_send_all)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_order3_send_reset)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_order3_send_preview)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order3_send_all:
			sendDataList.sendType(sendDataList.SETND_TYPE_ALL);
			break;
		case R.id.btn_order3_send_reset:
			sendDataList.sendType(sendDataList.SETND_TYPE_RESET);
			break;
		case R.id.btn_order3_send_preview:
			Intent intent = new Intent(this, Order3SendPriviewActivity.class);
			intent.putStringArrayListExtra("orderNos", orderNos);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void removeCombineFragment() {
		getSupportFragmentManager().beginTransaction().remove(combineFragment).commitNow();
	}

	/** Shows the products of orders to deliver, one group of lines per product. */
	public void initCombineFragment(List<Order3> orders) {
		Map<Integer, List<Order3SendData>> byProduct = new LinkedHashMap<Integer, List<Order3SendData>>();
		Order3ProductDataDB dataDB = new Order3ProductDataDB(this);
		orderNos.clear();
		for (Order3 order : orders) {
			orderNos.add(order.getOrderNo());
			for (Order3ProductData data : dataDB.findOrder3ProductDataByOrderNo(order.getOrderNo())) {
				Order3SendData line = new Order3SendData();
				line.setDataId(data.getDataId());
				line.setProductId(data.getProductId());
				line.setProductName(data.getProductName());
				line.setOrderNmber(order.getOrderNo());
				line.setDate(order.getOrderTime());
				line.setAmount(data.getActualAmount());
				line.setUnit(data.getProductUnit());
				line.setUnSendNumber(data.getActualCount() - data.getSendCount());
				line.setSendNumber(data.getCurrentSendCount());
				List<Order3SendData> group = byProduct.get(data.getProductId());
				if (group == null) {
					group = new ArrayList<Order3SendData>();
					byProduct.put(data.getProductId(), group);
				}
				group.add(line);
			}
		}
		sendDataList = new Order3SendDataList(this);
		ll_order3_send_detail.removeAllViews();
		ll_order3_send_detail.addView(sendDataList.getView());
		sendDataList.setSrcData(new ArrayList<List<Order3SendData>>(byProduct.values()));
		findViewById(R.id.ll_order3_send_buttons).setVisibility(View.VISIBLE);
	}
}
