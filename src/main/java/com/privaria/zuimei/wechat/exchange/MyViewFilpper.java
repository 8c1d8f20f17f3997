package com.privaria.zuimei.wechat.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** Flips through a topic's notices in the exchange's notice window. */
public class MyViewFilpper extends ViewFlipper {

	public MyViewFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
