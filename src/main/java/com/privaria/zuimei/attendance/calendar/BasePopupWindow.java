/*
 * A full-width popup anchored to the bottom of the screen, whose content comes from the subclass.
 * The constructor stores the context and then calls init, which calls createView while the
 * superclass constructor is still running: the subclass constructor body has not run yet, so
 * createView can use only getContext and fields it assigns itself. show then anchors the popup to
 * the Activity's main view.
 */
package com.privaria.zuimei.attendance.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;

public abstract class BasePopupWindow extends PopupWindow {

	private Context context;
	private View contentView;

	public BasePopupWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		contentView = createView();
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupWindowAnimation);
		// The ARGB literal gives a translucent black background behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);

	}

	abstract public View createView();

	/**
	 * Parent layout which is needed to show, usually root layout of activity
	 */
	public void show() {
		// getContext must be an Activity, or this cast throws ClassCastException; the layout must
		// also contain a view with id main.
		View view = ((Activity) getContext()).findViewById(R.id.main);
		if (view == null) {
			// The message is a resource string with the missing id name appended.
			throw new NullPointerException(PublicUtils.getResourceString(context, R.string.end_service2) + "R.id.main");
		}
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	public Context getContext() {
		return context;
	}

	@Override
	public View getContentView() {
		return this.contentView;
	}

}
