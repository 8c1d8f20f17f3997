package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 3 of the keypad: types the digit that the key shows now. */
final class Digit3Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit3Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton3.getText());
	}
}
