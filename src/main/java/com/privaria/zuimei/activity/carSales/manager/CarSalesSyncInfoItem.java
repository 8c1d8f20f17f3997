/*
 * Reuses the Order3SyncInfoItem view unchanged for car sales, passing the context through.
 */
package com.privaria.zuimei.activity.carSales.manager;

import android.content.Context;

import com.privaria.zuimei.order3.view.Order3SyncInfoItem;

public class CarSalesSyncInfoItem extends Order3SyncInfoItem{

	public CarSalesSyncInfoItem(Context context) {
		super(context);
	}

}
