package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 5 of the keypad: types the digit that the key shows now. */
final class Digit5Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit5Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton5.getText());
	}
}
