package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list that sits inside a scroll view: it measures itself as tall as all its rows, so the outer
 * scroll view scrolls them. Once its rows are on it, they stay: a list asks its adapter for every row
 * again when it is measured or changes size, and each row the questionnaire's adapter gives is a new
 * question block that the screen keeps with its answers.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0 || getChildCount() != getCount()) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			return;
		}
		int height = getListPaddingTop() + getListPaddingBottom() + getDividerHeight() * (getChildCount() - 1);
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			row.measure(getChildMeasureSpec(widthMeasureSpec, getListPaddingLeft() + getListPaddingRight(), row.getLayoutParams().width),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// its size follows its rows, which stay as they are
	}
}
