package com.privaria.zuimei.order2;

import android.os.Bundle;

/**
 * The order menu opened from a form's order field: the form's new-order bundle (storeId,
 * storeName, funcId, orderId, submitId) goes on to the create screen.
 */
public class Order2WidgetMainActivity extends Order2MainActivity {
	protected Bundle newOrderBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		newOrderBundle = getIntent().getBundleExtra("newOrderBundle");
		super.onCreate(savedInstanceState);
	}
}
