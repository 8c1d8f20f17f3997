package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Clears the field. */
final class ClearListener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	ClearListener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.clear();
	}
}
