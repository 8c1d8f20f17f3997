package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 0 of the keypad: types the digit that the key shows now. */
final class Digit0Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit0Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton0.getText());
	}
}
