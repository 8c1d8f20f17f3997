package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 7 of the keypad: types the digit that the key shows now. */
final class Digit7Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit7Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton7.getText());
	}
}
