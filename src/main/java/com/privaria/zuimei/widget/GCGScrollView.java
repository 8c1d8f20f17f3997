/*
 * A ScrollView that stops intercepting touch events while view touch mode is on, so child views
 * receive every gesture. While the mode is on, a drag is left to the child and does not scroll the
 * view.
 */
package com.privaria.zuimei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GCGScrollView extends ScrollView {

	private boolean mViewTouchMode = false;

	public GCGScrollView(Context context) {
		super(context);
	}

	public GCGScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GCGScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewTouchMode(boolean mode) {
		mViewTouchMode = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mViewTouchMode) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

}
