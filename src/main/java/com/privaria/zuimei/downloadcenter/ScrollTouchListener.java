/*
 * When the finger lifts, posts message 1 to the scroll handler 20 ms later, so the bottom or top
 * check runs after the release. Returns false so the scroll view still gets the event.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	private LazyScrollViewVertical scrollView;

	ScrollTouchListener(LazyScrollViewVertical scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_UP:
			if (scrollView.firstChild != null && scrollView.listener != null) {
				scrollView.scrollHandler.sendMessageDelayed(
						scrollView.scrollHandler.obtainMessage(1), 20L);
			}
			break;
		}
		return false;
	}
}
