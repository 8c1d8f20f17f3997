package com.lanmevia.sdk.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Screen helpers of the payment screens. */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Hides the system soft keyboard, and keeps it hidden, before a keypad of our own shows. */
	public static void prepareWindow(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
