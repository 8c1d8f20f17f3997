package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Key 4 of the keypad: types the digit that the key shows now. */
final class Digit4Listener implements View.OnClickListener {

	private final PasswordKeypad keypad;

	Digit4Listener(PasswordKeypad keypad) {
		this.keypad = keypad;
	}

	public void onClick(View view) {
		keypad.inputEditable.append(keypad.digitButton4.getText());
	}
}
