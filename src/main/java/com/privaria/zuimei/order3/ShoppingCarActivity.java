package com.privaria.zuimei.order3;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.bo.Order3Contact;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.bo.Order3ProductUnti;
import com.privaria.zuimei.order3.bo.Order3ShoppingCart;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.util.Order3Util;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.Date;
import java.util.List;

/**
 * The shopping cart of a store (ShoppingCarFragment) with the payment received, the reduction, the
 * message and the contact (ShouKuanFragment). Submitting turns the ticked products into an order
 * (ORDER3 and its ORDER3_PRODUCT_DATA) and takes them out of the cart.
 */
public class ShoppingCarActivity extends AbsBaseActivity {
	public String storeId;
	public Order3Contact order3Contact;
	private ShoppingCarFragment carFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_shopping_car_activity);
		initBase();
		storeId = getIntent().getStringExtra("storeId");
		if (storeId == null) {
			storeId = SharedPreferencesForOrder3Util.getInstance(this).getStoreId();
		}
		carFragment = new ShoppingCarFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_shopping_car, carFragment)
				.replace(R.id.fl_shopping_car_shoukuan, new ShouKuanFragment()).commit();
		((Button) findViewById(R.id.btn_shopping_car_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		Order3ShoppingCartDB cartDB = new Order3ShoppingCartDB(this);
		List<Order3ShoppingCart> carts = cartDB.findAllList();
		SharedPreferencesForOrder3Util prefs = SharedPreferencesForOrder3Util.getInstance(this);
		String orderNo = DateUtil.dateToDateString(new Date(), "yyyyMMddHHmmss");
		Order3Util util = new Order3Util(this);
		Order3ProductDataDB dataDB = new Order3ProductDataDB(this);
		int count = 0;
		int dataId = lastId("select max(dataId) from ORDER3_PRODUCT_DATA");
		for (Order3ShoppingCart cart : carts) {
			if (cart.getPitcOn() != 1) {
				continue;
			}
			Order3ProductData data = new Order3ProductData();
			data.setDataId(++dataId);
			data.setProductId(cart.getProductId());
			data.setUnitId(cart.getUnitId());
			Order3Product product = util.product(cart.getProductId(), cart.getUnitId());
			data.setProductName(product != null ? product.getName() : null);
			Order3ProductUnti unit = util.unit(cart.getProductId(), cart.getUnitId());
			data.setProductUnit(unit != null ? unit.getUnit() : null);
			data.setOrderCount(cart.getNumber());
			data.setActualCount(cart.getNumber());
			data.setOrderPrice(cart.getNowProductPrict());
			data.setOrderAmount(cart.getSubtotal());
			data.setActualAmount(cart.getSubtotal());
			data.setIsOrderMain(1);
			data.setOrderNo(orderNo);
			dataDB.insertOrder(data);
			count++;
		}
		if (count == 0) {
			ToastOrder.makeText(this, R.string.order3_car_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Order3 order = new Order3();
		order.setOrderId(lastId("select max(orderId) from ORDER3") + 1);
		order.setOrderNo(orderNo);
		order.setStoreId(storeId);
		OrgStore store = storeId == null ? null : new OrgStoreDB(this).findOrgStoreByStoreId(storeId);
		order.setStoreName(store != null ? store.getStoreName() : null);
		order.setContactId(order3Contact != null ? order3Contact.getOrderContactsId() : 0);
		double amount = carFragment.getTotalPrice();
		double actual = carFragment.getActulAmo() - parse(prefs.getJianMian());
		double pay = parse(prefs.getShouKuan());
		order.setOrderAmount(amount);
		order.setActualAmount(actual);
		order.setOrderDiscount(amount - actual);
		order.setPayAmount(pay);
		order.setUnPayAmount(actual - pay);
		order.setNote(prefs.getLeaveMessage());
		order.setIsPromotion(prefs.getIsPromotion());
		order.setOrderTime(DateUtil.getCurDateTime());
		order.setOrderState(getString(R.string.order3_state_new));
		new Order3DB(this).insertOrder(order);
		cartDB.deleteSub();
		prefs.setShouKuan("0");
		prefs.setJianMian("0");
		prefs.setLeaveMessage("");
		ToastOrder.makeText(this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
		finish();
	}

	/** The highest id that the query gives (0 when there is none). */
	private int lastId(String sql) {
		Cursor cursor = DatabaseHelper.getInstance(this).query(sql, null);
		int last = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return last;
	}

	private static double parse(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
