/*
 * An ImageButton that tells an OnShutterListener about clicks and about changes in its pressed
 * state. drawableStateChanged compares isPressed with the stored pressed flag, so the listener
 * hears only transitions. A press is reported at once, while a release is posted to the view's
 * message queue through ShutterPostRunnable. performClick lets the button's own click handling run
 * first and then reports the click.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ShutterButton extends ImageButton {
	public static interface OnShutterListener {

		public void onShutterClick(ShutterButton shutterButton);

		public void onShutterPressChanged(ShutterButton shutterButton,
				boolean pressed);
	}

	/**
	 * Last pressed state seen by drawableStateChanged; it is updated after each transition is
	 * reported or posted.
	 */
	private boolean pressed;
	private OnShutterListener listener;

	public void setOnShutterListener(OnShutterListener listener) {
		this.listener = listener;
	}
	

	public ShutterButton(Context context) {
		super(context);
	}

	@SuppressWarnings({ "UnusedDeclaration" })
	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings({ "UnusedDeclaration" })
	public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final void notifyPressChanged(final boolean pressedNew) {
		// With no listener set, press changes are dropped.
		if (listener != null) {
			listener.onShutterPressChanged(this, pressedNew);
		}
	}
	
	@Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressedNew = isPressed();
        if (pressedNew != this.pressed) {
        	// A release is posted rather than reported inline, so it runs only after the current
        	// call returns and the queue reaches it.
        	if (!pressedNew) {
				this.post(new ShutterPostRunnable(this, pressedNew));
			} else {
				// If pressed, notify listener immediately
				notifyPressChanged(pressedNew);
			}
       

            this.pressed = pressedNew;
			
        } 
    }
	
	
	
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// The click is reported whatever super.performClick returned, and that result is passed
		// back unchanged.
		if (listener != null) {
			listener.onShutterClick(this);
		}
		return handled;
	}

}
