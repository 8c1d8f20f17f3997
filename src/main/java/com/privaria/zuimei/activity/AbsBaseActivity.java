package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privaria.zuimei.R;
import com.privaria.zuimei.application.SoftApplication;

/**
 * Base of the field-work screens: keeps the application and a log tag, and binds the title bar's
 * back button in initBase(). Screens that set this as a click listener override onClick.
 */
public abstract class AbsBaseActivity extends FragmentActivity implements View.OnClickListener {
	protected final String TAG = getClass().getSimpleName();
	public SoftApplication application;
	/** False when the screen is rebuilt from a saved state, which restoreConstants has read. */
	protected boolean isNormal = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SoftApplication) getApplication();
		if (savedInstanceState != null) {
			isNormal = false;
			restoreConstants(savedInstanceState);
		}
	}

	/** Reads back what the screen kept in onSaveInstanceState. */
	protected void restoreConstants(Bundle savedInstanceState) {
	}

	/** Call after setContentView: the title bar's back button closes the screen. */
	public void initBase() {
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
	}
}
