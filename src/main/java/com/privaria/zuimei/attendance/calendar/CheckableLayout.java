package com.privaria.zuimei.attendance.calendar;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A calendar cell that keeps a checked state beside its views (R.id.imageView, R.id.textView).
 */
public class CheckableLayout extends FrameLayout implements Checkable {
	private boolean checked;

	public CheckableLayout(Context context) {
		super(context);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
