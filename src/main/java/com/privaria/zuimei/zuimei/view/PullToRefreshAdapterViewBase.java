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

    public PullToRefreshAdapterViewBase(Context paramContext,
                                        AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        ((AbsListView) this.refreshableView).setOnScrollListener(this);
    }

    @Override
    protected final void addRefreshableView(Context paramContext, View paramView) {
        AbsListView localAbsListView = (AbsListView) paramView;
        this.contentContainer = new FrameLayout(paramContext);
        this.contentContainer.addView(localAbsListView, -1, -1);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                -1, 0, 1.0F);
        addView(this.contentContainer, localLayoutParams);
    }

    public final void setEmptyStateView(View paramView) {
        if (this.emptyView != null) {
            this.contentContainer.removeView(this.emptyView);
        }
        if (paramView != null) {
            ViewParent localViewParent = paramView.getParent();
            if ((localViewParent != null) && ((localViewParent instanceof ViewGroup))) {
                ((ViewGroup) localViewParent).removeView(paramView);
            }
            this.contentContainer.addView(paramView, -1, -1);
        }
        this.emptyView = paramView;
        if ((this.refreshableView instanceof EmptyViewAware)) {
            ((EmptyViewAware) this.refreshableView).applyEmptyView(paramView);
            return;
        }
        ((AbsListView) this.refreshableView).setEmptyView(paramView);
    }

    @Override
    protected final boolean isReadyForPullDown() {
        boolean result = ((AbsListView) this.refreshableView).getCount() == 0;
        if (!result) {
            int i = ((AbsListView) this.refreshableView).getFirstVisiblePosition();
            if (i == 0) {
                View localView = ((AbsListView) this.refreshableView).getChildAt(0);
                if (localView != null) {
                    return localView.getTop() >= ((AbsListView) this.refreshableView).getTop();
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
            View localView = ((AbsListView) this.refreshableView).getChildAt(k);
            if (localView != null) {
                return localView.getBottom() <= ((AbsListView) this.refreshableView).getBottom();
            }
        }
        return false;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView,
                               int paramInt1, int paramInt2, int paramInt3) {
        if ((this.loadMoreListener != null) && (paramInt2 > 0)) {
            // Remember the first visible position once the end of the list is reached
            if ((paramInt1 + paramInt2) == paramInt3 && (paramInt1 != lastTriggerPosition)) {
                lastTriggerPosition = paramInt1;
            }
        }

        if (scrollListener != null) {
            scrollListener.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
                                           int paramInt) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(paramAbsListView,
                    paramInt);
        }
    }
}
