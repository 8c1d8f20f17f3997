/*
 * Lets the user edit a card's text in a full-width window only as tall as its content. The text is
 * seeded from the launching intent's "cardtext" extra, or from the "defaultname" entry after
 * recreation. A counter starts at MAX_WORDS minus the text length. AddCardTextWatcher is attached
 * to the input, and saving and cancelling go to AddCardSaveListener and AddCardCancelListener;
 * each of these receives this activity.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AddCardText extends Activity {
	Button createButton;
	TextView remainCounterView;
	
	/**
	 * Built while this activity's fields are still being initialized, so cardInput and
	 * remainCounterView are null until onCreate assigns them.
	 */
	private TextWatcher textWatcher=new AddCardTextWatcher(this);
	/**
	 * The counter subtracts characters, not words: 10 characters of seeded text shows 14, and 30
	 * characters shows -6.
	 */
	private final static int MAX_WORDS = 24;
	private View.OnClickListener clickListener = new AddCardSaveListener(this);
	
	int remainingCount = MAX_WORDS;

	EditText cardInput;
	CharSequence hintText;
	
	String cardText;
	 int selectionStart;
	 int selectionEnd;

	/**
	 * Static so the separate listener classes can reach the button; createButton must already be
	 * bound by onCreate.
	 */
	static void enableCreateButton(AddCardText text) {
		text.createButton.setEnabled(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // swallow repeated menu key presses
	    if (event.getRepeatCount() > 0  &&  event.getKeyCode() == KeyEvent.KEYCODE_MENU)            
	        return true;

	    return super.dispatchKeyEvent(event);
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before setContentView, since the window rejects feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_text_to_card);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		cardInput = (EditText) findViewById(R.id.card_text);
		createButton = (Button) findViewById(R.id.create);
		createButton.setOnClickListener(clickListener);
		remainCounterView = (TextView) findViewById(R.id.prompt_text_remain);
		remainCounterView.setText(Integer.toString(remainingCount));
		
		((Button) findViewById(R.id.cancel)).setOnClickListener(new AddCardCancelListener(this));
		// Requires the launching intent to carry extras, because getExtras() is null otherwise; a
		// missing "cardtext" key only yields null.
		cardText=getIntent().getExtras().getString("cardtext");
		if(icicle!=null && icicle.containsKey("defaultname")){
			cardText=icicle.getString("defaultname");
		}
		cardInput.setText(cardText);
		// Added after setText, so seeding the field does not fire the watcher.
		cardInput.addTextChangedListener(textWatcher);
		
		// With null text the counter keeps the full MAX_WORDS shown above.
		if(cardText!=null){
			remainingCount = MAX_WORDS - cardText.length();
			remainCounterView.setText(Integer.toString(remainingCount));
		}
		
	}
	@Override
	public void onResume()  {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("defaultname", cardInput.getText().toString());
	}


}
