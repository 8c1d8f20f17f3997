/*
 * Stand-in for the barcode scanner screen (com.google.zxing.activity.CaptureActivity), which can't
 * be had here. There is no camera decoding: the code is typed into a field, and OK returns it the
 * way the callers read a scan, result code R.id.scan_succeeded with the extra "SCAN_RESULT".
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(R.id.scan_succeeded, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
				finish();
			}
		});
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
