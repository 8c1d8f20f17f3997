package com.privaria.zuimei.order2;

/**
 * Creates the order of a form's order field: the store comes from the form's new-order bundle.
 */
public class OrderLinkWidgetCreateActivity extends OrderCreateActivity {

	@Override
	protected void readStore() {
		android.os.Bundle bundle = getIntent().getBundleExtra("newOrderBundle");
		if (bundle != null) {
			storeId = bundle.getString("storeId");
			storeName = bundle.getString("storeName");
		}
	}
}
