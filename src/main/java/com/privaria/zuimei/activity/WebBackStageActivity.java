/*
 * Minimal screen that only shows the abc_action_bar_title_item layout when it is created.
 */
package com.privaria.zuimei.activity;

import android.app.Activity;
import android.os.Bundle;

import com.privaria.zuimei.R;

public class WebBackStageActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_title_item);
	}

}
