package com.privaria.zuimei.order3.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A row that shows what a sync brought (car sales reuses it unchanged).
 */
public class Order3SyncInfoItem extends TextView {

	public Order3SyncInfoItem(Context context) {
		super(context);
	}
}
