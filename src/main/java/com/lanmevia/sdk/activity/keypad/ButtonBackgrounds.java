package com.lanmevia.sdk.activity.keypad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.utils.DisplayUtils;

/** The backgrounds of the keypad: digit keys, action keys (each darker while pressed) and the dimmed screen behind it. */
final class ButtonBackgrounds {

	private ButtonBackgrounds() {
	}

	static Drawable numberBackground(Context context) {
		return keyBackground(context, "#f4f6f8", "#c5ccd3");
	}

	static Drawable actionBackground(Context context) {
		return keyBackground(context, "#c5ccd3", "#8a939c");
	}

	static Drawable popupBackground() {
		return new ColorDrawable(0x80000000);
	}

	private static Drawable keyBackground(Context context, String normal, String pressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, key(context, pressed));
		states.addState(new int[0], key(context, normal));
		return states;
	}

	private static Drawable key(Context context, String color) {
		GradientDrawable key = new GradientDrawable();
		key.setColor(Color.parseColor(color));
		key.setCornerRadius(DisplayUtils.dpToPx(context, 4));
		return key;
	}
}
