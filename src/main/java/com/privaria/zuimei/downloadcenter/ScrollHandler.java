/*
 * Handles message 1, sent after a touch ends, by comparing the scroll position with the content
 * height and logging onBottom or onTop when a listener is set.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ScrollHandler extends Handler {
	private LazyScrollViewVertical scrollView;

	ScrollHandler(LazyScrollViewVertical scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// Bottom counts within 20 px: with content 1000 and view height 500, any scrollY of
			// 480 or more matches.
			if (scrollView.firstChild.getMeasuredHeight() - 20 <= scrollView
					.getScrollY() + scrollView.getHeight()) {
				if (scrollView.listener != null) {
					Log.d("scroll_debug", "onBottom");
				}
			} else if (scrollView.getScrollY() == 0
					&& scrollView.listener != null) {
				Log.d("scroll_debug", "onTop");
			}
		}
	}
}
