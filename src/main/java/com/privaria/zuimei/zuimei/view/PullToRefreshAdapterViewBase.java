/*
 * Adapts the pull-to-refresh base to an AbsListView. The list is wrapped in a frame that fills the
 * remaining height, and an empty-state view can be layered into that frame. The list's scroll
 * position decides when a pull down or pull up may start. The class registers itself as the list's
 * scroll listener and forwards both callbacks to scrollListener when one is set.
 */
package com.privaria.zuimei.zuimei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase extends
        PullToRefreshBase
        implements AbsListView.OnScrollListener {

    private FrameLayout contentContainer;
    private View emptyView;
    private int lastTriggerPosition = -1;
    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * refreshableView must already be set when super returns, because it is cast and given this
     * listener right after.
     */
    public PullToRefreshAdapterViewBase(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        ((AbsListView) this.refreshableView).setOnScrollListener(this);
    }

    /**
     * The frame lets setEmptyStateView stack an empty view over the list. Height 0 with weight 1
     * gives the frame whatever height the linear parent has left.
     */
    @Override
    protected final void addRefreshableView(Context context, View view) {
        AbsListView listView = (AbsListView) view;
        this.contentContainer = new FrameLayout(context);
        this.contentContainer.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);
        addView(this.contentContainer, layoutParams);
    }

    /**
     * The old empty view is removed first. A new view that is attached elsewhere is detached,
     * because adding a child that already has a parent throws. Passing null leaves no empty view.
     */
    public final void setEmptyStateView(View view) {
        if (this.emptyView != null) {
            this.contentContainer.removeView(this.emptyView);
        }
        if (view != null) {
            ViewParent parent = view.getParent();
            if ((parent != null) && ((parent instanceof ViewGroup))) {
                ((ViewGroup) parent).removeView(view);
            }
            this.contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.emptyView = view;
        // Lists implementing EmptyViewAware receive the view through applyEmptyView instead of the
        // standard setEmptyView.
        if ((this.refreshableView instanceof EmptyViewAware)) {
            ((EmptyViewAware) this.refreshableView).applyEmptyView(view);
            return;
        }
        ((AbsListView) this.refreshableView).setEmptyView(view);
    }

    @Override
    protected final boolean isReadyForPullDown() {
        boolean result = ((AbsListView) this.refreshableView).getCount() == 0;
        if (!result) {
            int i = ((AbsListView) this.refreshableView).getFirstVisiblePosition();
            if (i == 0) {
                View firstChild = ((AbsListView) this.refreshableView).getChildAt(0);
                if (firstChild != null) {
                    return firstChild.getTop() >= ((AbsListView) this.refreshableView).getTop();
                }
            }
            return false;
        }
        return result;
    }

    @Override
    protected final boolean isReadyForPullUp() {
        int j = ((AbsListView) this.refreshableView).getCount();
        int i = ((AbsListView) this.refreshableView).getLastVisiblePosition();

        if (j == 0) {
            return true;
        }
        if (i == j - 1) {
            int k = i - ((AbsListView) this.refreshableView).getFirstVisiblePosition();
            View lastChild = ((AbsListView) this.refreshableView).getChildAt(k);
            if (lastChild != null) {
                return lastChild.getBottom() <= ((AbsListView) this.refreshableView).getBottom();
            }
        }
        return false;
    }

    /**
     * lastTriggerPosition starts at -1, so the first time the end comes into view is recorded.
     * With 5 items visible from position 15 and 20 in total, 15 is stored, and the same position
     * is not stored twice in a row.
     */
    @Override
    public final void onScroll(AbsListView view,
                               int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((this.loadMoreListener != null) && (visibleItemCount > 0)) {
            // Remember the first visible position once the end of the list is reached
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && (firstVisibleItem != lastTriggerPosition)) {
                lastTriggerPosition = firstVisibleItem;
            }
        }

        // Forwarding happens on every scroll, whether or not a load-more listener is set.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
                                           int scrollState) {
        // Scroll state changes are only forwarded; nothing here reacts to them.
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view,
                    scrollState);
        }
    }
}
