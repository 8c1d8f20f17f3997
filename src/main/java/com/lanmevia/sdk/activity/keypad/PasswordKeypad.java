/*
 * Builds a numeric password keypad entirely in code and shows it in a full-screen popup over the
 * given activity. The constructor stores the activity and hint. show() assembles a rounded
 * gradient panel holding a title, a password field and four rows of keys, tags each view with a
 * resource id, then looks the views up again by those ids to fill the fields and attach one click
 * listener per key. Every call to show() relabels the ten digit keys in a fresh random order from
 * shuffleDigits, so a digit's position changes between showings. The field cannot take focus and
 * the system soft keyboard is switched off for it.
 */
package com.lanmevia.sdk.activity.keypad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.DisplayUtils;
import com.privaria.zuimei.R;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Final, with package-visible view and callback fields that other classes in this package can read
 * and write; each key listener is given this instance.
 */
public final class PasswordKeypad {
	
    /**
     * Initial field text; show() replaces it with its argument and writes it into the field only
     * when non-empty.
     */
    private String text = new String();
    /**
     * Cap installed through an InputFilter.LengthFilter in show().
     */
    private int maxLength = 50;
    private Activity activity;
	/**
	 * Filled by id lookup in show(). Despite their names, each key shows whatever digit the
	 * shuffle gave its slot, not the digit in its name.
	 */
	Button digitButton0;
	Button digitButton1;
	Button digitButton2;
	Button digitButton3;
	Button digitButton4;
	Button digitButton5;
	Button digitButton6;
	Button digitButton7;
	Button digitButton8;
	Button digitButton9;
	private Button deleteButton;
	private Button clearButton;
	private Button confirmButton;
	/**
	 * The password field; it stays null until show() runs.
	 */
	EditText inputField;
    private View rootView;
    /**
     * Full-screen, focusable popup created anew on each show().
     */
    PopupWindow popupWindow;
    /**
     * Stored by setListener; no method in this class calls it.
     */
    InputCallback listener;
	/**
	 * The field's Editable, taken in show(); edits made through it change the field's text
	 * directly.
	 */
	Editable inputEditable;
	String pendingText;
	/**
	 * Replaces the field's built-in hint only when non-empty; a null hint fails at the length
	 * check in show().
	 */
	private String hint = new String();
	
	public PasswordKeypad(Activity activity, String hint) {
		this.activity = activity;
		this.hint = hint;
		// Keeps the field default of 50, so the length filter set in show() caps the field at
		// 50 characters.
		this.maxLength = 50;
	}
	
	// Unfilled slots hold 0, so the first 0 drawn leaves its slot as it is.
	private static int[] shuffleDigits() {
		// SecureRandom draws each candidate from 0 to 9.
		Random rand = new SecureRandom();
		
		int[] digits = new int[10];
		boolean newDigit = false;
		boolean noZeroYet = true;
		
		// Example: if 0 is drawn for slot 0, the slot keeps its 0 and noZeroYet clears; a later 3
		// for slot 1 matches no slot, so digits[1] becomes 3; any later 0 or 3 matches a slot and
		// is drawn again. Each slot ends with either the single kept 0 or a nonzero digit not yet
		// placed, so the result is a permutation of 0 to 9.
		for (int i = 0; i < 10; i++) {
			boolean searching = true;
			while (searching) {
				int candidateDigit = rand.nextInt(10);
				// The first 0 ends the search without a write, because the scan below finds the 0
				// already sitting in an unfilled slot.
				if (candidateDigit == 0 && noZeroYet) {
					noZeroYet = false;
					searching = false;
				}
				// newDigit ends true only when no slot, filled or not, holds the candidate; any
				// match stops the scan with it false.
				for (int j = 0; j < digits.length; j++) {
					if (candidateDigit == digits[j]) {
						newDigit = false;
						break;
					}
					newDigit = true;
				}
				// A rejected candidate leaves searching true, so the while loop draws again; only
				// the first 0 leaves the loop without a write.
				if (newDigit) {
					digits[i] = candidateDigit;
					break;
				}
			}
		}
		return digits;
	}
	
	/**
	 * Stores the callback only; the keypad built by show() is not touched.
	 */
	public final void setListener(InputCallback listener) {
    	this.listener = listener;
    }
	
	/**
	 * Show a neat keyboard.
	 * 
	 * @param text The initial text in the textbox
	 */
	public final void show(String text) {
		// text must be non-null, since its length is read below.
		this.text = text;
		
		DisplayUtils.prepareWindow(activity);
		Activity context = activity;
		
		LinearLayout body = new LinearLayout(context);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Side and bottom margins are raw pixels, not dp, so their size on screen varies with
		// density.
		bodyParams.setMargins(24, 0, 24, 24);
		ViewGroup.LayoutParams matchWrapParams =
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		
		body.setPadding((int) 10, (int) 10, (int) 10, (int) 10);
		body.setLayoutParams(bodyParams);
		body.setOrientation(LinearLayout.VERTICAL);
		
		int[] gradColors = new int[] {
			Color.parseColor("#91979c"),
			Color.parseColor("#697076"),
			Color.parseColor("#2d343c")
		};
		float leRadius = DisplayUtils.dpToPx(context, 6);
		GradientDrawable border = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				gradColors);
		border.setShape(GradientDrawable.RECTANGLE);
		border.setStroke(DisplayUtils.dpToPx(context, 1),
				Color.parseColor("#212a37"));
		border.setCornerRadius(leRadius);
		body.setBackgroundDrawable(border);
		
		TextView title = new TextView(context);
		title.setText("一键支付安全键盘");
		title.setTextSize(20.0f);
		title.setTextColor(Color.parseColor("#d4dce3"));
		title.setPadding(5, 5, 3, 3);
		body.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		EditText field = new EditText(context);
		field.setHint("请输入密码");
		// A color resource id doubles as the view id; the findViewById calls below rely on it, so
		// each view built here needs an id distinct from the others.
		field.setId(R.color.background_secondary);
		field.setSingleLine(true);
		field.setTextSize(16.0f);
		field.setInputType(129);
		body.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The four rows of keys.
		LinearLayout numbersRow1 = new LinearLayout(context);
		LinearLayout numbersRow2 = new LinearLayout(context);
		LinearLayout numbersRow3 = new LinearLayout(context);
		LinearLayout numbersRow4 = new LinearLayout(context);
		ViewGroup.LayoutParams rowParams =
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		
		numbersRow1.setLayoutParams(matchWrapParams);
		numbersRow1.setOrientation(LinearLayout.HORIZONTAL);
		numbersRow2.setLayoutParams(matchWrapParams);
		numbersRow2.setOrientation(LinearLayout.HORIZONTAL);
		numbersRow3.setLayoutParams(matchWrapParams);
		numbersRow3.setOrientation(LinearLayout.HORIZONTAL);
		numbersRow4.setLayoutParams(matchWrapParams);
		numbersRow4.setOrientation(LinearLayout.HORIZONTAL);
		
		// Row one holds keys 0 to 3, row two keys 4 to 7, row three keys 8 and 9 with delete, row
		// four clear and confirm; the digit labels set here are replaced by shuffled digits later
		// in show().
		Button b0 = new Button(context);
		b0.setId(R.color.appwidget_error_color);
		b0.setText("0");
		b0.setTextSize(20.0f);
		b0.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		// One params object is shared by every digit key: zero width plus weight 1 splits a row
		// evenly, so four digit keys each take a quarter.
		LinearLayout.LayoutParams buttonParams =
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1.0f;
		buttonParams.setMargins(3, 3, 3, 3);
		
		numbersRow1.addView(b0, buttonParams);
		
		Button b1 = new Button(context);
		b1.setId(R.color.transparent);
		b1.setText("1");
		b1.setTextSize(20.0f);
		b1.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		numbersRow1.addView(b1, buttonParams);
		
		Button b2 = new Button(context);
		b2.setId(R.color.text_num_gray);
		b2.setText("2");
		b2.setTextSize(20.0f);
		b2.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		numbersRow1.addView(b2, buttonParams);
		
		Button b3 = new Button(context);
		b3.setId(R.color.dialog_title_blue);
		b3.setText("3");
		b3.setTextSize(20.0f);
		b3.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		numbersRow1.addView(b3, buttonParams);
		
		Button b4 = new Button(context);
		b4.setId(R.color.grid_dark_background);
		b4.setText("4");
		b4.setTextSize(20.0f);
		b4.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		Button b5 = new Button(context);
		b5.setId(R.color.bubble_dark_background);
		b5.setText("5");
		b5.setTextSize(20.0f);
		b5.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		Button b6 = new Button(context);
		b6.setId(R.color.delete_color_filter);
		b6.setText("6");
		b6.setTextSize(20.0f);
		b6.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		Button b7 = new Button(context);
		b7.setId(R.color.snag_callout_color);
		b7.setText("7");
		b7.setTextSize(20.0f);
		b7.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		numbersRow2.addView(b4, buttonParams);
		numbersRow2.addView(b5, buttonParams);
		numbersRow2.addView(b6, buttonParams);
		numbersRow2.addView(b7, buttonParams);
		
		Button b8 = new Button(context);
		b8.setId(R.color.gesture_color);
		b8.setText("8");
		b8.setTextSize(20.0f);
		b8.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		Button b9 = new Button(context);
		b9.setId(R.color.uncertain_gesture_color);
		b9.setText("9");
		b9.setTextSize(20.0f);
		b9.setBackgroundDrawable(
				ButtonBackgrounds.numberBackground(context));
		
		Button delete = new Button(context);
		delete.setId(R.color.textColorIconOverlay);
		delete.setText("删除");
		delete.setTextSize(20.0f);
		delete.setBackgroundDrawable(
				ButtonBackgrounds.actionBackground(context));
		
		numbersRow3.addView(b8, buttonParams);
		numbersRow3.addView(b9, buttonParams);
		
		// Weight 2 beside two weight-1 digit keys gives delete half of row three; clear and
		// confirm also use it and split row four in halves.
		LinearLayout.LayoutParams deleteParams =
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		deleteParams.weight = 2.0f;
		deleteParams.setMargins(3, 3, 3, 3);
		
		numbersRow3.addView(delete, deleteParams);
		
		Button clear = new Button(context);
		clear.setId(R.color.textColorIconOverlayShadow);
		clear.setText("清空");
		clear.setTextSize(20.0f);
		clear.setBackgroundDrawable(
				ButtonBackgrounds.actionBackground(context));
		
		Button confirm = new Button(context);
		confirm.setId(R.color.sect_secondary);
		confirm.setText("确定");
		confirm.setTextSize(20.0f);
		confirm.setBackgroundDrawable(
				ButtonBackgrounds.actionBackground(context));
		
		numbersRow4.addView(clear, deleteParams);
		numbersRow4.addView(confirm, deleteParams);
		
		body.addView(numbersRow1, rowParams);
		body.addView(numbersRow2, rowParams);
		body.addView(numbersRow3, rowParams);
		body.addView(numbersRow4, rowParams);
		
		// The overlay fills the popup, and the body's ALIGN_PARENT_BOTTOM rule puts the keypad
		// panel at its bottom edge.
		RelativeLayout overlay = new RelativeLayout(context);
        RelativeLayout.LayoutParams overlayParams =
        		new RelativeLayout.LayoutParams(
		        		RelativeLayout.LayoutParams.MATCH_PARENT,
		        		RelativeLayout.LayoutParams.MATCH_PARENT);
        
        overlay.setBackgroundDrawable(ButtonBackgrounds.popupBackground());
        overlay.addView(body);
        rootView = overlay;
        
        
        // Resolved through the id given to the field above, so this yields that field as long as
        // no other view in the tree shares the id.
        inputField = (EditText) rootView.findViewById(R.color.background_secondary);
        
        // With focus off, tapping the field does not make it the input target.
        inputField.setFocusable(false);
        
        // Empty initial text leaves the field blank so the hint shows; otherwise the cursor goes
        // to the end of the text.
        if (text.length() > 0) {
        	inputField.setText(text);
        	inputField.setSelection(text.length());
        }
        
        // The filter is installed after the preset text, so only later edits are capped at
        // maxLength.
        inputField.setFilters(new InputFilter[] {
        		new InputFilter.LengthFilter(maxLength)
        });
        
        // Keep the system soft keyboard from showing for this field.
        try {
			// Looked up by reflection; if the method is absent or the call fails, the catch below
			// leaves the field as it is.
			Method setShowSoftInputOnFocus =
					inputField.getClass().getMethod("setShowSoftInputOnFocus",
							new Class[] {boolean.class});
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(inputField, false);
		} catch (Exception e) {
			// Method not available; ignore.
		}
        
        inputEditable = inputField.getEditableText();
        
		// An empty hint keeps the default hint set on the field above.
		if (hint.length() != 0) {
			inputField.setHint(hint);
		}
        
        // Get and register the keys.
        digitButton0 = (Button) rootView.findViewById(R.color.appwidget_error_color);
        digitButton1 = (Button) rootView.findViewById(R.color.transparent);
        digitButton2 = (Button) rootView.findViewById(R.color.text_num_gray);
        digitButton3 = (Button) rootView.findViewById(R.color.dialog_title_blue);
        digitButton4 = (Button) rootView.findViewById(R.color.grid_dark_background);
        digitButton5 = (Button) rootView.findViewById(R.color.bubble_dark_background);
        digitButton6 = (Button) rootView.findViewById(R.color.delete_color_filter);
        digitButton7 = (Button) rootView.findViewById(R.color.snag_callout_color);
        digitButton8 = (Button) rootView.findViewById(R.color.gesture_color);
        digitButton9 = (Button) rootView.findViewById(R.color.uncertain_gesture_color);
        deleteButton = (Button) rootView.findViewById(R.color.textColorIconOverlay);
        clearButton = (Button) rootView.findViewById(R.color.textColorIconOverlayShadow);
        confirmButton = (Button) rootView.findViewById(R.color.sect_secondary);
        
        // One listener object per key, each given this keypad; they are attached before the labels
        // are shuffled below.
        digitButton0.setOnClickListener(new Digit0Listener(this));
        digitButton1.setOnClickListener(new Digit1Listener(this));
        digitButton2.setOnClickListener(new Digit2Listener(this));
        digitButton3.setOnClickListener(new Digit3Listener(this));
        digitButton4.setOnClickListener(new Digit4Listener(this));
        digitButton5.setOnClickListener(new Digit5Listener(this));
        digitButton6.setOnClickListener(new Digit6Listener(this));
        digitButton7.setOnClickListener(new Digit7Listener(this));
        digitButton8.setOnClickListener(new Digit8Listener(this));
        digitButton9.setOnClickListener(new Digit9Listener(this));
        deleteButton.setOnClickListener(new DeleteListener(this));
        clearButton.setOnClickListener(new ClearListener(this));
        confirmButton.setOnClickListener(new ConfirmListener(this));
        
        // A new order on every show(): digits[i] becomes the label of the i-th key, so the key
        // built as "0" can read, say, 7.
        int[] digits = shuffleDigits();
        
        digitButton0.setText("" + digits[0]);
        digitButton1.setText("" + digits[1]);
        digitButton2.setText("" + digits[2]);
        digitButton3.setText("" + digits[3]);
        digitButton4.setText("" + digits[4]);
        digitButton5.setText("" + digits[5]);
        digitButton6.setText("" + digits[6]);
        digitButton7.setText("" + digits[7]);
        digitButton8.setText("" + digits[8]);
        digitButton9.setText("" + digits[9]);
        
        // The default display's width and height size the popup to the full screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The last argument makes the popup focusable, so it takes key and touch focus from the
        // activity while shown.
        popupWindow = new PopupWindow(rootView, display.getWidth(), display.getHeight(), true);
        popupWindow.setBackgroundDrawable(ButtonBackgrounds.popupBackground());
        // Anchored to the first child of the activity's content view at the bottom-left, with no
        // offset.
        popupWindow.showAtLocation(((ViewGroup) activity.findViewById(
        		android.R.id.content)).getChildAt(0), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        popupWindow.update();
	}
}
