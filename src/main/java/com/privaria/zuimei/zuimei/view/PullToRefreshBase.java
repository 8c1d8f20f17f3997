package com.privaria.zuimei.zuimei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;

/**
 * A vertical box around a scrolling view (created by the subclass) that refreshes on a pull: a
 * pull down at its top asks the listener for mode 1 (reload), a pull up at its end for mode 2
 * (load more). The header or footer shows the pull, release and refreshing states; the screen
 * calls onRefreshComplete when its load is done.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;

	/** Told which way the user pulled: 1 down (reload), 2 up (more). */
	public interface OnRefreshListener {
		void onRefresh(int mode);
	}

	protected View refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private final int releaseDistance;
	private OnRefreshListener refreshListener;
	private boolean refreshing = false;
	private int pullMode = 0;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		String pull = context.getString(R.string.pull_to_refresh_pull_label);
		String release = context.getString(R.string.pull_to_refresh_release_label);
		String loading = context.getString(R.string.pull_to_refresh_refreshing_label);
		headerLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, release, pull, loading);
		headerLayout.setVisibility(View.GONE);
		addView(headerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		footerLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, release, pull, loading);
		footerLayout.setVisibility(View.GONE);
		addView(footerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract void addRefreshableView(Context context, View view);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh: the header and footer go back to rest and hide. */
	public final void onRefreshComplete() {
		refreshing = false;
		pullMode = 0;
		for (LoadingLayout layout : new LoadingLayout[] { headerLayout, footerLayout }) {
			layout.resetState();
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pullMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			if (dy > touchSlop && isReadyForPullDown()) {
				pullMode = MODE_PULL_DOWN_TO_REFRESH;
			} else if (dy < -touchSlop && isReadyForPullUp()) {
				pullMode = MODE_PULL_UP_TO_REFRESH;
			}
			break;
		default:
			break;
		}
		return pullMode != 0;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (refreshing || pullMode == 0) {
			return false;
		}
		LoadingLayout layout = pullMode == MODE_PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
		float distance = Math.abs(event.getY() - startY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.setVisibility(View.VISIBLE);
			if (distance >= releaseDistance) {
				layout.setPullState();
			} else {
				layout.setReleaseState();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance >= releaseDistance && event.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				layout.setVisibility(View.VISIBLE);
				layout.setRefreshingState();
				if (refreshListener != null) {
					refreshListener.onRefresh(pullMode);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return true;
		}
	}
}
