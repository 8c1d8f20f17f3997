package com.privaria.zuimei.widget.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout over one scrolling view: pulled down while that view is at its top, it shows
 * its header and asks its listener to refresh; onHeaderRefreshComplete hides the header again.
 */
public class HeaderPullToRefreshView extends LinearLayout {

	/** Hears a pull. */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(HeaderPullToRefreshView view);
	}

	private final TextView header;
	private OnHeaderRefreshListener listener;
	private String lastUpdated = "";
	private float downY;
	private boolean refreshing;

	public HeaderPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return !refreshing && event.getY() - downY > getResources().getDisplayMetrics().density * 20 && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& event.getY() - downY > getResources().getDisplayMetrics().density * 20 && contentAtTop()) {
			refreshing = true;
			header.setText(lastUpdated);
			header.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onHeaderRefresh(this);
			}
		}
		return true;
	}
}
