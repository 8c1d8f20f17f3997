package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 8 of the keypad: types the digit that the key shows now. */
final class Digit8Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit8Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton8.getText());
	}
}
