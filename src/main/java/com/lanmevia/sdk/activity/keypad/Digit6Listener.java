package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 6 of the keypad: types the digit that the key shows now. */
final class Digit6Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit6Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton6.getText());
	}
}
