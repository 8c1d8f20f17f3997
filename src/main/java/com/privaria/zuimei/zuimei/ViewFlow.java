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
 * The banner of the plaza and ranking screens: shows one of its adapter's views at a time (with its
 * neighbours loaded), moves to the next or previous one on a horizontal swipe, and while auto flow
 * runs moves on by itself every autoScrollDelay milliseconds (ViewFlowHandler). A listener hears
 * the position after each switch.
 */
public class ViewFlow extends FrameLayout {

	/** Told the position shown after each switch. */
	public interface ViewSwitchListener {
		void onSwitched(int position);
	}

	/** The shown view's index among the loaded ones. */
	int currentIndex = 0;
	private int adapterIndex = 0;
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
				if (getChildCount() == 0 || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				snapToScreen(currentIndex + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		setSelection(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/** Shows the item at position (an adapter may count its items round and round). */
	public void setSelection(int position) {
		selectedIndex = position;
		if (adapter == null || adapter.getCount() == 0) {
			removeAllViews();
			return;
		}
		adapterIndex = Math.max(0, Math.min(position, adapter.getCount() - 1));
		load();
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

	/** Moves to the view at index of the loaded window (the item before, this one, the next). */
	void snapToScreen(int index) {
		int target = adapterIndex - currentIndex + index;
		if (adapter != null && target != adapterIndex && target >= 0 && target < adapter.getCount()) {
			adapterIndex = target;
			load();
		}
	}

	/** Loads the shown item's view with its neighbours' and tells the listener. */
	private void load() {
		removeAllViews();
		int first = Math.max(0, adapterIndex - 1);
		int last = (int) Math.min(adapter.getCount() - 1L, adapterIndex + 1L);
		for (int i = first; i <= last; i++) {
			addView(adapter.getView(i, null, this));
		}
		currentIndex = adapterIndex - first;
		showOnly(currentIndex);
		if (switchListener != null) {
			switchListener.onSwitched(adapterIndex);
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
