package com.privaria.zuimei.activity.carSales.scene.sellingGoods;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesContact;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;

/**
 * 车销收款: holds the chosen customer (its store id) and contact, and shows the payment form
 * CarSaleShouKuanFragment.
 */
public class CarSaleShoppingCartActivity extends AbsBaseActivity {
	/** The store id of the chosen customer. */
	public String storeId;
	/** The contact picked in the payment form. */
	public CarSalesContact carSalesContact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeId = SharedPreferencesForCarSalesUtil.getInstance(this).getStoreId();
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		setContentView(content);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(content.getId(), new CarSaleShouKuanFragment()).commit();
		}
	}
}
