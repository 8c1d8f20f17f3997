package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 1 of the keypad: types the digit that the key shows now. */
final class Digit1Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit1Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton1.getText());
	}
}
