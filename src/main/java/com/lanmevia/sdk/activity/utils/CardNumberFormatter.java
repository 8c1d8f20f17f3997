package com.lanmevia.sdk.activity.utils;

import android.widget.EditText;

/**
 * Groups a card number as blocks of four characters separated by a space, driven by the watcher it
 * attaches to the field.
 */
public final class CardNumberFormatter {

	String[] digits;
	int lastAction;
	boolean editing;
	boolean trailingSpace;

	public CardNumberFormatter(EditText cardNumber) {
		this.lastAction = 0;
		this.editing = false;
		this.trailingSpace = false;
		// The buffer mirrors the formatted text one character per slot. 64 slots hold at most 51
		// non-space characters (51 + 12 spaces = 63).
		this.digits = new String[64];
		cardNumber.addTextChangedListener(new FormatWatcher(this, cardNumber));
	}

	// This method is the central brains of input formatting.  It takes a
	// String containing the input from the textbox, strips the spaces
	// out, then puts them back into its own String array buffer.  Then it
	// jams the full buffer back together and returns the result to the
	// caller.  Cursor movement is handled elsewhere.
	final String formatInput(String input, boolean trail) {
		clearDigits();
		// Every character except spaces is kept, not only digits. For example, "12345678" fills
		// "1234 5678 ", and joinDigits drops the final space when trail is true.
		input = input.replaceAll(" ", "");
		int j = 0;
		int k = 0;
		for (int i = 0; i < input.length(); i++) {
			digits[k++] = "" + input.charAt(i);
			j++;
			if (j % 4 == 0) {
				digits[k++] = " ";
				j = 0;
			}
		}
		
		return joinDigits(trail);
	}

	// Helper method for formatting.  Assembles Strings held in the digits
	// buffer into the format we want them.
	// (Oh and this one is special--it can also strip off a trailing
	// space from an input string, and report whether or not it did that
	// by modifying a class member boolean variable.)
	final String joinDigits(boolean trail) {
		StringBuffer sb = new StringBuffer();
		// If all 64 slots are filled, no null is reached and trailingSpace keeps its previous
		// value.
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] != null) {
				sb.append(digits[i]);
			} else if (trail && digits[i-1].equals(" ")) {
				trailingSpace = true;
				// sb holds exactly i characters at this point, so this removes the last one, which
				// is the space.
				sb.deleteCharAt(--i);
				break;
			} else {
				trailingSpace = false;
				break;
			}
		}
		return sb.toString();
	}

	// Helper method.  Zeroes out the digits buffer so we can refill it with
	// fresh user input numbers.
	final void clearDigits() {
		for (int i = 0; i < digits.length; i++) {
			digits[i] = null;
		}
	}

	// Helper method.  Repositions the text cursor, clamping negative
	// positions to the start.
	static void moveCursor(EditText card, int position) {
		if (position < 0) {
			card.setSelection(0);
		} else {
			card.setSelection(position);
		}
	}

}
