/*
 * Returns false for every touch, so nothing is consumed and the view handles the event as usual.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener
{

	private TabGamesActivity activity;

	NoOpTouchListener(TabGamesActivity tabGamesActivity)
	{
		activity = tabGamesActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}
}
