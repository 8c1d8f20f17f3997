/*
 * Keeps a card number field grouped into blocks of four digits separated by single spaces while
 * the user types, deletes or pastes. Each onTextChanged call classifies the change by start, count
 * and length, updates the owning CardNumberFormatter's digit buffer and flags, writes the
 * regrouped text back with setText and places the cursor. Because setText fires this watcher again
 * from within the call, lastAction records the branch taken and afterTextChanged resets it to 0.
 */
package com.lanmevia.sdk.activity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Regroups the card number into blocks of four as the text changes.
final class FormatWatcher implements TextWatcher {

	private EditText inputField;
	final CardNumberFormatter owner;

	public FormatWatcher(CardNumberFormatter owner, EditText inputField) {
		this.owner = owner;
		this.inputField = inputField;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Resetting to 0 after each change lets the next whole-text change starting at 0 be
		// regrouped.
		owner.lastAction = 0;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// No need
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.editing = true;
		// An empty field clears the buffer and ends editing, with the cursor at 0.
		if (count == 0 && s.toString().length() == 0) {
			// Blank starting position.
			owner.clearDigits();
			CardNumberFormatter.moveCursor(inputField, 0);
			owner.editing = false;
		} else if (count == 0) {
			// Characters were removed.
			owner.lastAction = 4;
			// Example: deleting the 5 from "1234 5" leaves "1234 " with start 5; formatInput drops
			// the trailing space and sets trailingSpace, giving "1234" of length 4, so the second
			// branch runs and the cursor goes to start - 1 = 4.
			String formatted = owner.formatInput(s.toString(), true);
			if (owner.trailingSpace && (s.toString().length() + 1) % 5 == 0) {
				CharSequence noTrail = formatted.subSequence(0, formatted.length() - 1);
				inputField.setText(noTrail);
				CardNumberFormatter.moveCursor(inputField, formatted.length() - 1);
			} else if ((formatted.length() + 1) % 5 == 0) {
				inputField.setText(formatted);
				CardNumberFormatter.moveCursor(inputField, start - 1);
			} else {
				inputField.setText(formatted);
				CardNumberFormatter.moveCursor(inputField, start);
			}
		}
		// A separate if, so it is also checked after the deletion branch; it matches a change
		// whose last affected character is the final one, such as typing at the end.
		if (s.length() == start + 1) {
			owner.lastAction = 1;
			// First--are we editing at the end of the String;
			// i.e., is the last digit getting pasted/typed in?
			if (owner.editing && s.toString().length() % 5 == 0) {
				// A length of 5, 10 or 15 means a digit sits where a space belongs, so the whole
				// text is regrouped.
				owner.editing = false;
				String formatted = owner.formatInput(s.toString(), false);
				inputField.setText(formatted);
				CardNumberFormatter.moveCursor(inputField, formatted.length());
			} else if ((s.toString().length() + 1) % 5 == 0) {
				// Lengths 4, 9 or 14 end a block: the typed character and a space go into the
				// buffer at the same indices as in the text, and the joined buffer replaces the
				// text.
				owner.digits[start] = "" + s.toString().charAt(start);
				owner.digits[start + 1] = " ";
				String input = owner.joinDigits(false);
				inputField.setText(input);
				CardNumberFormatter.moveCursor(inputField, input.length());
			} else {
				owner.digits[start] = "" + s.toString().charAt(start);
			}
		} else if (count == 1) {
			owner.lastAction = 2;
			// Second case--a single character was inserted before the end.
			inputField.setText(owner.formatInput(s.toString(), false));
			// start 4, 9 or 14 is a space position, so the cursor skips the space; e.g. typing X
			// at index 4 of "1234 5" gives "1234 X5" and the cursor at 6.
			if ((start - 4) % 5 == 0) {
				CardNumberFormatter.moveCursor(inputField, start + 2);
			} else {
				CardNumberFormatter.moveCursor(inputField, start + 1);
			}
		} else if (start == 0 && count > 1) {
			// The setText calls above fire this watcher with start 0 and the whole new text as
			// count; lastAction is not 0 then, so this guard skips a second regrouping.
			if (owner.lastAction == 0) {
				owner.lastAction = 3;
				String formatted = owner.formatInput(s.toString(), false);
				inputField.setText(formatted);
				CardNumberFormatter.moveCursor(inputField, formatted.length());
			}
		} else if (count > 1) {
			// A multi-character change elsewhere is regrouped in full, with the cursor moved to
			// the end.
			owner.lastAction = 3;
			// Third case--reformatting a paste in arbitrary location.
			String formatted = owner.formatInput(s.toString(), false);
			inputField.setText(formatted);
			CardNumberFormatter.moveCursor(inputField, formatted.length());
		}
	}
}
