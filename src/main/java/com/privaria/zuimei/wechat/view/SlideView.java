package com.privaria.zuimei.wechat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

/**
 * A list row: the row's own view with a button beside it (the "back" of the row). A click on the
 * button tells the listener the row's group and child position.
 */
public class SlideView extends LinearLayout {

	/** Told which row's button was clicked. */
	public interface ExpendListViewOnlick {
		void expendOnclick(int groupPosition, int childPosition);
	}

	private TextView back;
	private int groupPosition;
	private int childPosition;

	public SlideView(Context context, Resources resources, View content, boolean hasBack,
			final ExpendListViewOnlick listener) {
		super(context);
		setOrientation(HORIZONTAL);
		addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		back = new TextView(context);
		back.setGravity(Gravity.CENTER);
		back.setPadding(20, 0, 20, 0);
		back.setTextColor(resources.getColor(R.color.white));
		back.setBackgroundColor(resources.getColor(R.color.wechat_slide_back));
		back.setVisibility(hasBack ? VISIBLE : GONE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.expendOnclick(groupPosition, childPosition);
				}
			}
		});
		addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public TextView getBack() {
		return back;
	}

	public void setPostion(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
}
