package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * The banner of the plaza and ranking screens: shows one of its adapter's views at a time, moves
 * to the next or previous one on a horizontal swipe, and while auto flow runs moves on by itself
 * every autoScrollDelay milliseconds (ViewFlowHandler). A listener hears each switch.
 */
public class ViewFlow extends FrameLayout {

	/** Told the position shown after each switch. */
	public interface ViewSwitchListener {
		void onSwitched(int position);
	}

	int currentIndex = 0;
	int selectedIndex = 0;
	long autoScrollDelay = 4500L;
	final Handler timerHandler = new ViewFlowHandler(this);
	final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);
	private Adapter adapter;
	private ViewSwitchListener switchListener;
	private final GestureDetector gestures;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int count = getChildCount();
				if (count == 0 || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				snapToScreen((currentIndex + (velocityX < 0 ? 1 : count - 1)) % count);
				return true;
			}
		});
	}

	/** Adds a view of every item; the first one shows once the flow is laid out. */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		currentIndex = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
			getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		showOnly(currentIndex);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/** Shows the item at position, counted round the items (a large position wraps). */
	public void setSelection(int position) {
		selectedIndex = position;
		if (getChildCount() > 0) {
			snapToScreen(position % getChildCount());
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	public void setTimeSpan(long delay) {
		autoScrollDelay = delay;
	}

	public void startAutoFlow() {
		stop();
		timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), autoScrollDelay);
	}

	public void resumeAutoFlow() {
		startAutoFlow();
	}

	public void stop() {
		timerHandler.removeMessages(0);
	}

	void snapToScreen(int index) {
		currentIndex = index;
		showOnly(index);
		if (switchListener != null) {
			switchListener.onSwitched(index);
		}
	}

	private void showOnly(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
