package com.privaria.zuimei.order3.send;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.bo.Order3Contact;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.db.Order3ContactsDB;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The delivery note of the orders orderNos: the customer, the contact, what is sent now of each
 * product, the amounts and the orders' numbers. Confirming books what is sent now as sent.
 */
public class Order3SendPriviewActivity extends AbsBaseActivity {
	public List<Order3SendPriviewListData> order3SendPriviewListData = new ArrayList<Order3SendPriviewListData>();
	/** The customer (客户名称). */
	public String khmc = "";
	public String contact = "";
	public String amount = "";
	public String sendMsg = "";
	public String amountHistory = "";
	public String unPayAmount = "";
	public String orderAmount = "";
	/** One line per order: its number, a tab, its date. */
	public String orderNo = "";
	private final List<Order3ProductData> products = new ArrayList<Order3ProductData>();
	private final List<Order3> orders = new ArrayList<Order3>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_send_priview_activity);
		initBase();
		ArrayList<String> orderNos = getIntent().getStringArrayListExtra("orderNos");
		Order3DB orderDB = new Order3DB(this);
		Order3ProductDataDB dataDB = new Order3ProductDataDB(this);
		Map<String, Order3SendPriviewListData> byProduct = new LinkedHashMap<String, Order3SendPriviewListData>();
		double sent = 0, total = 0, unPay = 0;
		StringBuilder numbers = new StringBuilder();
		StringBuilder notes = new StringBuilder();
		for (String no : orderNos) {
			Order3 order = orderDB.findOrder3ByOrderNoAndStoreId(no);
			if (order == null) {
				continue;
			}
			orders.add(order);
			khmc = order.getStoreName();
			Order3Contact c = new Order3ContactsDB(this).findOrderContactsByContactsIdAndStoreId(order.getContactId(), order.getStoreId());
			if (c != null) {
				contact = c.getUserName() + "\n" + (c.getUserPhone1() == null ? "" : c.getUserPhone1());
			}
			total += order.getActualAmount();
			unPay += order.getUnPayAmount();
			numbers.append(numbers.length() == 0 ? "" : "\n").append(no).append('\t').append(order.getOrderTime());
			if (order.getNote() != null && order.getNote().length() > 0) {
				notes.append(notes.length() == 0 ? "" : ",").append(order.getNote());
			}
			for (Order3ProductData data : dataDB.findOrder3ProductDataByOrderNo(no)) {
				if (data.getCurrentSendCount() <= 0) {
					continue;
				}
				products.add(data);
				String key = data.getProductId() + "/" + data.getUnitId();
				Order3SendPriviewListData line = byProduct.get(key);
				if (line == null) {
					line = new Order3SendPriviewListData();
					line.setName(data.getProductName());
					line.setUnit(data.getProductUnit());
					byProduct.put(key, line);
				}
				line.setNumber(line.getNumber() + data.getCurrentSendCount());
				sent += data.getCurrentSendCount() * data.getOrderPrice();
			}
		}
		order3SendPriviewListData.addAll(byProduct.values());
		amount = PublicUtils.formatDouble(sent);
		orderAmount = PublicUtils.formatDouble(total);
		unPayAmount = PublicUtils.formatDouble(unPay);
		amountHistory = PublicUtils.formatDouble(total - unPay);
		orderNo = numbers.toString();
		sendMsg = notes.toString();

		((TextView) findViewById(R.id.tv_order3_send_priview_head)).setText(khmc + "\n" + contact + "\n" + orderNo);
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_order3_send_priview);
		for (Order3SendPriviewListData line : order3SendPriviewListData) {
			TextView row = new TextView(this);
			row.setText(line.getName() + "  " + PublicUtils.formatDouble(line.getNumber()) + (line.getUnit() == null ? "" : line.getUnit()));
			list.addView(row);
		}
		((TextView) findViewById(R.id.tv_order3_send_priview_amount)).setText(amount + " 元");
		((Button) findViewById(R.id.btn_order3_send_priview_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/** Books what is sent now as sent; an order with nothing left to send is delivered. */
	private void confirm() {
		if (products.isEmpty()) {
			ToastOrder.makeText(this, R.string.order3_send_nothing, Toast.LENGTH_SHORT).show();
			return;
		}
		Order3ProductDataDB dataDB = new Order3ProductDataDB(this);
		for (Order3ProductData data : products) {
			data.setSendCount(data.getSendCount() + data.getCurrentSendCount());
			data.setCurrentSendCount(0);
			dataDB.updateOrder3ProductData(data);
		}
		Order3DB orderDB = new Order3DB(this);
		for (Order3 order : orders) {
			boolean all = true;
			for (Order3ProductData data : dataDB.findOrder3ProductDataByOrderNo(order.getOrderNo())) {
				all &= data.getSendCount() >= data.getActualCount();
			}
			order.setOrderState(getString(all ? R.string.order3_state_sent : R.string.order3_state_part_sent));
			order.setIsCommbine(0);
			orderDB.updateOrder3(order);
		}
		ToastOrder.makeText(this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
		finish();
	}
}
