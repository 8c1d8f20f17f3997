package com.privaria.zuimei.keyboardenvent;

/**
 * Callback for keyboard show and hide changes, one boolean per change.
 */
public interface KeyboardVisibilityEventListener {


    /**
     * Called when the visibility of the keyboard is changed.
     *
     * @param isOpen <code>true</code> if it is visible, <code>false</code> otherwise.
     */
    void onVisibilityChanged(boolean isOpen);
}
