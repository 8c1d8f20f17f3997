package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Closes the keypad and hands what was typed to its callback. */
final class ConfirmListener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	ConfirmListener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.pendingText = keypad.inputEditable.toString();
		keypad.popupWindow.dismiss();
		if (keypad.listener != null) {
			keypad.listener.onInput(keypad.pendingText);
		}
	}
}
