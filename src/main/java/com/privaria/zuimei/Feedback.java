/*
 * Feedback form: send refuses blank text and a missing local IP address, otherwise passes the text
 * and the configured game id to DeviceUtil.sendFeedback and closes. Copy puts a fixed string on
 * the clipboard, and cancel closes.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privaria.zuimei.net.DeviceUtil;

public final class Feedback extends Activity implements View.OnClickListener {
	private EditText commentsEditText;
	private Button sendButton;
	private Button copyButton;
	private ImageButton cancelButton;
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes repeated menu-key events, as from a long press.
		boolean result = false;
		result = (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) ? true
				: super.dispatchKeyEvent(event);

		return result;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.button_cancel:
			finish();
			break;
		case R.id.sendButton:
			String comments = commentsEditText.getText().toString();

			
			// Stops at the first character that is not a space, tab, CR or LF, so the flag stays
			// true only for empty or all-whitespace text; " \n" is rejected and " a" is sent.
			boolean isTrimmedLength = false;
			if (comments != null && comments.length() > 0) {
				for (int i = 0; i < comments.length(); i++) {
					char c = comments.charAt(i);
					isTrimmedLength = c == ' '
							|| c == '\t'
							|| c == '\r'
							|| c == '\n' ? true
							: false;

					if (!isTrimmedLength) {
						break;
					}
				}
			} else {
				isTrimmedLength = true;
			}
			
			if (isTrimmedLength) {
				//send content cannot be empty
				Toast.makeText(this, R.string.send_null,Toast.LENGTH_SHORT).show();
				break;
			} else {
				// A null local address is taken to mean there is no network.
				final String ip = IpAddressUtil.getLocalIpAddress();

				if (ip == null) {
					Toast.makeText(this, R.string.error_cannot_access_net,Toast.LENGTH_SHORT).show();
					break;
				} else {
					DeviceUtil.sendFeedback(this,comments,
							getString(R.string.config_game_id));
					
					// send feedback successfully
					Toast.makeText(this, R.string.send_success,Toast.LENGTH_SHORT).show();
						
					finish();
				}
			}
			
			break;
			
		case R.id.copyButton:
			// Uses the older android.text.ClipboardManager, looked up by the service name
			// "clipboard".
			ClipboardManager clipBoardManager = (ClipboardManager) getSystemService("clipboard");
			clipBoardManager.setText("123456789");
			Toast.makeText(this, R.string.copy_end,Toast.LENGTH_SHORT).show();
			break;
		
		}
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		commentsEditText = (EditText) findViewById(R.id.commentsEditText);
		copyButton = (Button)findViewById(R.id.copyButton);
		sendButton = (Button) findViewById(R.id.sendButton);
		cancelButton = (ImageButton)findViewById(R.id.button_cancel);
		copyButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
