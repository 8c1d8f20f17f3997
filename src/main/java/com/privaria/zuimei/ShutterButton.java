package com.privaria.zuimei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton used as the on-screen shutter button of the camera. It reports
 * changes of its pressed state and clicks to its listener.
 */
public class ShutterButton extends ImageButton {

    /**
     * Last pressed state passed to the listener, so drawableStateChanged notifies only on a real
     * change and not on every drawable-state refresh.
     */
    private boolean pressed;
    private ShutterButtonListener listener;

    public interface ShutterButtonListener {
        public abstract void onShutterButtonFocus(ShutterButton b, boolean pressed);
        public abstract void onShutterButtonClick(ShutterButton b);
    }

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnShutterButtonListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    final void notifyPressed(boolean pressed) {
        if (listener != null) listener.onShutterButtonFocus(this, pressed);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        boolean pressed = isPressed();
        if (pressed != this.pressed) {

            if (!pressed) {
                // Releasing is reported later through the message queue,
                // pressing is reported at once.
                post(new ShutterButtonRunnable(this, pressed));
            } else {
                notifyPressed(pressed);
            }
            // Updated as soon as the notice is sent or queued, so a later state change is compared
            // with this value and not with what the listener last saw.
            this.pressed = pressed;
        }
    }
    
    @Override
    public boolean performClick() {
        // The listener hears the click after the base click handling, and the base result is
        // returned unchanged.
        boolean result = super.performClick();
        if (listener != null) listener.onShutterButtonClick(this);
        return result;
    }
}
