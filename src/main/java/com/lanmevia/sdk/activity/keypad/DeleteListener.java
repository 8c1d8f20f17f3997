package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Deletes the last character typed. */
final class DeleteListener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	DeleteListener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		int length = keypad.inputEditable.length();
		if (length > 0) {
			keypad.inputEditable.delete(length - 1, length);
		}
	}
}
