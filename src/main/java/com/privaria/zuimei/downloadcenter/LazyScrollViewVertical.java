/*
 * ScrollView that forwards scroll changes to a registered OnScrollListener. Once initChild finds a
 * first child, it installs ScrollTouchListener and a ScrollHandler. setListener must be called
 * before any scroll happens, because onScrollChanged and notifyPosition call the listener without
 * a null check.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollViewVertical extends ScrollView{
	
	private View touchedView = null;
	private FlowViewVertical flowView = null;
	View firstChild;
	private OnTouchListener touchListener = new ScrollTouchListener(this);
	Handler scrollHandler;
	
	public LazyScrollViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public LazyScrollViewVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must run after the content child is added; with no child, no touch listener or handler is
	 * set up.
	 */
	public final void initChild() {
		firstChild = getChildAt(0);
		
		if (firstChild != null) {
			setOnTouchListener(touchListener);
			scrollHandler = new ScrollHandler(this);
		}
	}
	
	public final void notifyPosition(int scrollY) {
		listener.onPositionChanged(scrollY);
	}
	/**
	 * onScrolled fires on every scroll change, while onPositionChanged fires only when
	 * notifyPosition is called with a Y offset.
	 */
	public interface OnScrollListener{
		void onScrolled();
		void onPositionChanged(int scrollY);
	}
	
	OnScrollListener listener;
	public final void setListener(final OnScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (flowView != null) {
			((View)flowView.getParent().getParent().getParent()).setBackgroundDrawable(null);
			flowView = null;
		}
		listener.onScrolled();
	}
	
}
