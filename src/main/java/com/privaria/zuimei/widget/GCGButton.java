/*
 * A Button that is not shown as pressed while its parent view is pressed, so a press on an
 * enclosing row does not highlight it too; a release always reaches the base class.
 */
package com.privaria.zuimei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 修正按钮点击事件
 */
public class GCGButton extends Button {

	public GCGButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GCGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GCGButton(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		if (!(pressed && (getParent() instanceof View) && ((View) getParent())
				.isPressed())) {
			super.setPressed(pressed);
		}
	}
}
