/*
 * On any touch of the view it is attached to, moves input focus to the activity's web view.
 */
package com.privaria.zuimei.zuimei;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener
{
	private TabApplicationActivity activity;

	FocusTouchListener(final TabApplicationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		this.activity.webView.requestFocus();
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
