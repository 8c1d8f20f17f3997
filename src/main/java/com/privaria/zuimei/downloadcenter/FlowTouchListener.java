/*
 * Touch listener for a vertical flow view whose handler ignores every event, so the touch goes on
 * to the view's normal processing.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.MotionEvent;
import android.view.View;

final class FlowTouchListener implements View.OnTouchListener {
	private FlowViewVertical flowView;

	FlowTouchListener(FlowViewVertical flowView) {
		this.flowView = flowView;
	}

	@Override
	public final boolean onTouch(final View v, MotionEvent event) {
		// Never consumes the touch event.
		return false;
	}
}
