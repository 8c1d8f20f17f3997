/*
 * Shows a blocking one-button dialog screen with the update-data message. Pressing the button
 * returns to the home page with a CLOSE extra and ends this screen. The back key is swallowed, so
 * the button is the only way out.
 */
package com.privaria.zuimei.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.HomePageActivity;

public class CloseAppDialogActivity extends AbsBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.get_push_dialog);
		
		Button btn_push = (Button) findViewById(R.id.btn_get_push);
		TextView tv = (TextView) findViewById(R.id.get_push_content);
		tv.setText(this.getResources().getString(R.string.push_update_data));
		btn_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CloseAppDialogActivity.this, HomePageActivity.class);
				// CLEAR_TOP removes any activities above an existing home page, so that page
				// receives the CLOSE extra with value 1.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("CLOSE", 1);
				CloseAppDialogActivity.this.startActivity(intent);
				CloseAppDialogActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 拦截返回键,防止退出
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
