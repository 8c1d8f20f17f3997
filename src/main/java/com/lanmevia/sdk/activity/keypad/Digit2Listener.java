package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 2 of the keypad: types the digit that the key shows now. */
final class Digit2Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit2Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton2.getText());
	}
}
