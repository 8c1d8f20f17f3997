package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 9 of the keypad: types the digit that the key shows now. */
final class Digit9Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit9Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton9.getText());
	}
}
