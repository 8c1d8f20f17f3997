/*
 * Overrides create to open OrderLinkWidgetCreateActivity, passing the inherited newOrderBundle
 * under the "newOrderBundle" extra.
 */
package com.privaria.zuimei.order2;

import android.content.Intent;

public class Order2LinkWidgetMainActivity extends Order2WidgetMainActivity {

	@Override
	protected void create() {
		Intent toIntent = new Intent(this, OrderLinkWidgetCreateActivity.class);
		toIntent.putExtra("newOrderBundle", newOrderBundle);
		startActivity(toIntent);
	}

}
