package com.privaria.zuimei.order3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.bo.Order3ProductUnti;
import com.privaria.zuimei.order3.bo.Order3ShoppingCart;
import com.privaria.zuimei.order3.db.Order3ProductCtrlDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.util.Order3Util;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.order3.view.Order3ProductItem;
import com.privaria.zuimei.order3.zhy.tree_view.SimpleTreeAdapter;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an order: the product tree (ORDER3_PRODUCT_CTRL); a product's button puts one of it into
 * the shopping cart, and the cart button opens the cart (ShoppingCarActivity) of the store (extra
 * storeId; without it the store is chosen here).
 */
public class Order3HomeActivity extends AbsBaseActivity implements Order3ProductItem.OnShoppingCarListner {
	private String storeId;
	private Button btn_order3_home_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_home_activity);
		initBase();
		storeId = getIntent().getStringExtra("storeId");
		if (storeId != null) {
			SharedPreferencesForOrder3Util.getInstance(this).setStoreId(storeId);
		} else {
			chooseStore();
		}
		ListView tree = (ListView) findViewById(R.id.lv_order3_home_product);
		List<Order3ProductCtrl> products = new ArrayList<Order3ProductCtrl>();
		for (Order3ProductCtrl ctrl : new Order3ProductCtrlDB(this).findAllProductCtrl()) {
			if (ctrl != null) {
				products.add(ctrl);
			}
		}
		try {
			tree.setAdapter(new SimpleTreeAdapter<Order3ProductCtrl>(tree, this, products, 1, this));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		btn_order3_home_car = (Button) findViewById(R.id.btn_order3_home_car);
		btn_order3_home_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Order3HomeActivity.this, ShoppingCarActivity.class);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}
		});
		showCount();
	}

	/** Without a store from the caller (the home menu), the order's store is chosen here. */
	private void chooseStore() {
		final List<OrgStore> stores = new OrgStoreDB(this).findAllOrgStoreList();
		List<String> names = new ArrayList<String>();
		for (OrgStore store : stores) {
			names.add(store.getStoreName());
		}
		Spinner spinner = (Spinner) findViewById(R.id.sp_order3_home_store);
		spinner.setVisibility(View.VISIBLE);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				storeId = String.valueOf(stores.get(position).getStoreId());
				SharedPreferencesForOrder3Util.getInstance(Order3HomeActivity.this).setStoreId(storeId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCount();
	}

	private void showCount() {
		btn_order3_home_car.setText(getString(R.string.order3_car) + "(" + new Order3ShoppingCartDB(this).count() + ")");
	}

	@Override
	public void addShoppingCar(Order3ProductCtrl product) {
		Order3ShoppingCartDB cartDB = new Order3ShoppingCartDB(this);
		Order3ShoppingCart cart = cartDB.findOrder3ShoppingCartByProductId(product.getProductId(), product.getUnitId());
		if (cart == null) {
			Order3ProductUnti unit = new Order3Util(this).unit(product.getProductId(), product.getUnitId());
			double price = unit != null ? unit.getPrice() : 0;
			cart = new Order3ShoppingCart();
			cart.setProductId(product.getProductId());
			cart.setUnitId(product.getUnitId());
			cart.setpId(product.getpId());
			cart.setPromotionIds("0");
			cart.setPitcOn(1);
			cart.setNumber(1);
			cart.setPrePrice(price);
			cart.setNowProductPrict(price);
			cart.setSubtotal(price);
			cartDB.insert(cart);
		} else {
			cart.setNumber(cart.getNumber() + 1);
			cart.setSubtotal(cart.getNumber() * cart.getNowProductPrict());
			cartDB.updateOrder3ShoppingCart(cart);
		}
		new Order3ProductCtrlDB(this).updateProductCtrlCount(product);
		product.setCount(product.getCount() + 1);
		ToastOrder.makeText(this, R.string.order3_added, Toast.LENGTH_SHORT).show();
		showCount();
	}
}
