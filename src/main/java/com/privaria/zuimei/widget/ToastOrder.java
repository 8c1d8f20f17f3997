/*
 * Toast subclass that adds nothing and only passes the context on.
 */
package com.privaria.zuimei.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastOrder extends Toast {

	public ToastOrder(Context context) {
		super(context);
	}

}
