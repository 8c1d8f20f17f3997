/*
 * A button that tells one listener when its pressed state starts and stops, for example to hold a
 * before-and-after comparison while the button is held down. Press changes are detected in
 * drawableStateChanged.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CompareButton extends Button {
    private OnPressedListener listener;
    /**
     * The last pressed state that was reported, used so that repeated state refreshes do not
     * notify twice.
     */
    private boolean pressed;

    public interface OnPressedListener {
        void onPressedChanged(boolean pressed);
    }
    public CompareButton(Context context) {
        super(context);
    }

    public CompareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void notifyPressed(boolean pressed) {
        // With no listener set, a change is tracked but not reported.
        if (this.listener != null) {
            this.listener.onPressedChanged(pressed);
        }
    }

    public final void setOnPressedListener(OnPressedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean changed = isPressed();
        // Only a real change of isPressed() notifies the listener. A press is reported at once,
        // while a release is posted and arrives after the current UI work.
        if (changed != this.pressed) {
            // Release is reported later on the UI queue, press right away
            if (!changed) {
                post(new CompareButtonRunnable(this, changed));
            } else {
                notifyPressed(changed);
            }
            // The state is recorded at once, even when the release notice is still queued, so a
            // second refresh does not post it again.
            this.pressed = changed;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
