/*
 * Shows a static details page from the smart_details layout; its only action, the back button,
 * finishes the activity and returns to whichever screen started it.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 点击【详细】后的页面
 */
public final class SmartDetailsActivity extends Activity implements View.OnClickListener{

	private Button backButton;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.smart_details);
		this.backButton = (Button) findViewById(R.id.backButton);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View v) {
		switch(v.getId()){
		case R.id.backButton:
			this.finish();
			break;
		}
	}
}
