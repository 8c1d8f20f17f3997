package com.lanmevia.sdk.activity.keypad;

/** Receives the text typed on the keypad when the user confirms it. */
public interface InputCallback {
	void onInput(String text);
}
