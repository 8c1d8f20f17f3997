package com.privaria.android.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.view.LoadingLayout;

/**
 * A view that a user pulls down from its start (or up from its end) to refresh it. The loading
 * header and footer sit just outside the view; a pull scrolls them in, a pull beyond their height
 * refreshes on release: the loading layout stays in sight and the listener is called, until
 * onRefreshComplete() scrolls it out again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The loading layout moves by half of the finger's travel. */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean dragging;
	private boolean releaseToRefresh;
	private boolean refreshing;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		String pull = context.getString(R.string.pull_to_refresh_pull_label);
		String release = context.getString(R.string.pull_to_refresh_release_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		headerLayout = new LoadingLayout(context, com.privaria.zuimei.zuimei.view.PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH, release, pull, refreshingLabel);
		footerLayout = new LoadingLayout(context, com.privaria.zuimei.zuimei.view.PullToRefreshBase.MODE_PULL_UP_TO_REFRESH, release, pull, refreshingLabel);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addRefreshableView(context, refreshableView);
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.measure(0, 0);
		footerLayout.measure(0, 0);
		setPadding(0, -headerLayout.getMeasuredHeight(), 0, -footerLayout.getMeasuredHeight());
		reset();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	protected void addRefreshableView(Context context, T view) {
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	/** Pulls come from touches only; there is no pull by over-scrolling to turn on or off. */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
	}

	/** The labels of both loading layouts. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				headerLayout.setPullLabel(label);
				footerLayout.setPullLabel(label);
			}

			public void setRefreshingLabel(CharSequence label) {
				headerLayout.setRefreshingLabel(label);
				footerLayout.setRefreshingLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				headerLayout.setReleaseLabel(label);
				footerLayout.setReleaseLabel(label);
			}

			public void setLastUpdatedLabel(CharSequence label) {
				headerLayout.setLastUpdatedLabel(label);
				footerLayout.setLastUpdatedLabel(label);
			}

			public void setLoadingDrawable(Drawable imageDrawable) {
				headerLayout.setLoadingDrawable(imageDrawable);
				footerLayout.setLoadingDrawable(imageDrawable);
			}

			public void setTextTypeface(Typeface tf) {
				headerLayout.setTextTypeface(tf);
				footerLayout.setTextTypeface(tf);
			}
		};
	}

	/** Refreshes from the start (or the end, if only that is allowed), as if the user had pulled. */
	public final void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			currentMode = mode.canPullFromEnd() && !mode.canPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			startRefreshing(doScroll);
		}
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			reset();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfPulled(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			startDragIfPulled(event.getY());
			if (dragging) {
				pullTo(event.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (releaseToRefresh) {
					startRefreshing(true);
				} else {
					reset();
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void startDragIfPulled(float y) {
		float distance = y - initialY;
		if (dragging || Math.abs(distance) <= touchSlop) {
			return;
		}
		if (distance > 0 && mode.canPullFromStart() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
		} else if (distance < 0 && mode.canPullFromEnd() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
		} else {
			return;
		}
		dragging = true;
		releaseToRefresh = false;
		currentLayout().resetState();
		currentLayout().setVisibility(View.VISIBLE);
	}

	private void pullTo(float y) {
		int scroll = Math.round((initialY - y) / FRICTION);
		scroll = currentMode == Mode.PULL_FROM_START ? Math.min(scroll, 0) : Math.max(scroll, 0);
		scrollTo(0, scroll);
		boolean beyond = Math.abs(scroll) >= currentLayout().getMeasuredHeight();
		if (beyond && !releaseToRefresh) {
			currentLayout().setPullState();
		} else if (!beyond && releaseToRefresh) {
			currentLayout().setReleaseState();
		}
		releaseToRefresh = beyond;
	}

	private void startRefreshing(boolean doScroll) {
		refreshing = true;
		LoadingLayout layout = currentLayout();
		layout.setVisibility(View.VISIBLE);
		layout.setRefreshingState();
		if (doScroll) {
			int height = layout.getMeasuredHeight();
			scrollTo(0, currentMode == Mode.PULL_FROM_START ? -height : height);
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void reset() {
		refreshing = false;
		dragging = false;
		releaseToRefresh = false;
		scrollTo(0, 0);
		headerLayout.resetState();
		footerLayout.resetState();
		headerLayout.setVisibility(View.INVISIBLE);
		footerLayout.setVisibility(View.INVISIBLE);
	}

	private LoadingLayout currentLayout() {
		return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
	}
}
