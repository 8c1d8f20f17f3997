/*
 * Feedback screen. Send checks that the text has content and that a local IP address exists, then
 * calls DeviceUtil.sendFeedback and closes. Copy puts a fixed string on the clipboard, and cancel
 * closes.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.net.DeviceUtil;

public final class Feedback extends Activity implements View.OnClickListener {
	private EditText commentsEdit;
	
	private Button copyButton;
	private Button sendButton;
	private Button cancelButton;
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// A repeat count above 0 means the menu key is being held; those auto-repeat events are
		// swallowed, while the first press still goes through.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendButton:	//发送
			String reason = commentsEdit.getText().toString();
			boolean isEmpty = false;
			// isEmpty ends true only when every char is a space, tab, CR or LF. For example, " \n"
			// gives true, while " a" stops at index 1 with false; other whitespace counts as
			// content.
			if (reason == null || reason.length() <= 0) {
				isEmpty = true;
			}else {
				for (int i = 0; i < reason.length(); i++) {
					char c = reason.charAt(i);
					if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
						isEmpty = false;
						break;
					}else {
						isEmpty = true;
					}
				}
			}
			if (isEmpty) {
				Toast.makeText(Feedback.this, R.string.bestgirl_send_null, Toast.LENGTH_SHORT).show();
				break;
			}
			
			// A null address is taken as no network, and nothing is sent.
			String ip = IpAddressHelper.getLocalIpAddress();
			if (ip == null) {
				Toast.makeText(Feedback.this, R.string.error_cannot_access_net, Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The success toast and finish follow this call without checking any result.
			DeviceUtil.sendFeedback(this, reason, getString(R.string.config_game_id));
			Toast.makeText(Feedback.this, R.string.bestgirl_send_success, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.copyButton:	//复制
			// Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
			// text.
			ClipboardManager clip = (ClipboardManager)(this.getSystemService(Context.CLIPBOARD_SERVICE));
			clip.setText("123456789");
			Toast.makeText(this, R.string.bestgirl_copy_end, Toast.LENGTH_SHORT).show();
			break;
		case R.id.button_cancel:	//取消
			finish();
			break;
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_feed_back);
		
		commentsEdit = (EditText)findViewById(R.id.commentsEditText);

		copyButton = (Button)findViewById(R.id.copyButton);
		sendButton = (Button)findViewById(R.id.sendButton);
		cancelButton = (Button)findViewById(R.id.button_cancel);
		copyButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
	}
	
	@Override
	protected final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
