package com.lanmevia.sdk.activity.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordKeypadTest {

	@Test
	public void typesDeletesClearsAndHandsThePasswordToTheCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new LinearLayout(activity));
		final List<String> entered = new ArrayList<String>();
		PasswordKeypad keypad = new PasswordKeypad(activity, "PIN");
		keypad.setListener(new InputCallback() {
			public void onInput(String text) {
				entered.add(text);
			}
		});
		keypad.show("");
		assertTrue(keypad.popupWindow.isShowing());

		press(keypad, "1");
		press(keypad, "2");
		press(keypad, "3");
		press(keypad, "4");
		assertEquals("1234", keypad.inputField.getText().toString());
		keypad.popupWindow.getContentView().findViewById(com.privaria.zuimei.R.color.textColorIconOverlay).performClick();
		assertEquals("123", keypad.inputField.getText().toString());
		keypad.popupWindow.getContentView().findViewById(com.privaria.zuimei.R.color.textColorIconOverlayShadow).performClick();
		assertEquals("", keypad.inputField.getText().toString());

		press(keypad, "7");
		press(keypad, "0");
		keypad.popupWindow.getContentView().findViewById(com.privaria.zuimei.R.color.sect_secondary).performClick();
		assertEquals(1, entered.size());
		assertEquals("70", entered.get(0));
		assertFalse(keypad.popupWindow.isShowing());
	}

	/** Presses the key that shows digit: the keys are shuffled on every show. */
	private static void press(PasswordKeypad keypad, String digit) {
		Button[] keys = { keypad.digitButton0, keypad.digitButton1, keypad.digitButton2, keypad.digitButton3,
				keypad.digitButton4, keypad.digitButton5, keypad.digitButton6, keypad.digitButton7,
				keypad.digitButton8, keypad.digitButton9 };
		for (Button key : keys) {
			if (digit.contentEquals(key.getText())) {
				key.performClick();
				return;
			}
		}
		throw new AssertionError("no key shows " + digit);
	}
}
