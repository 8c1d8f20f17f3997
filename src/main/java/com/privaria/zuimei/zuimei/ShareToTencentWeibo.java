/*
 * Lets the user edit a caption and post it to Tencent Weibo, with an optional picture given by a
 * file path. onCreate reads the path, message and tokens from the intent extras, shows the scaled
 * picture and fills the text field. The send button checks the network, shows the progress dialog
 * and starts SendTask on a new thread. SendTask picks a text-only or picture request through
 * WeiboApi, using the tokens held by the shared WeiboApi instance, and reports 1 or -1 to
 * resultHandler. onCreate must have run before any click, since it builds the dialog and the field
 * the task reads.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToTencentWeibo extends Activity implements View.OnClickListener {

	private String accessSecret;
	private String accessToken;
	BestGirlApp app;
	private WeiboApi api;
	EditText messageEdit;
	private Bitmap shareBitmap = null;
	ProgressDialog progressDialog = null;
	/**
	 * File path of the picture to share. It is null when the intent has no extras and an empty
	 * string when the extras lack the key. SendTask sends text only when
	 * PicturePathUtils.isEmptyPath reports the path empty.
	 */
	String thisLarge = null;
	private String draft = null;
	private ImageView shareImage;
	private String thisMessage;
	Context appContext;
	private TextWatcher textWatcher = new WeiboTextWatcher(this);
	/**
	 * Receives 1 when the post succeeded and -1 otherwise, sent from SendTask's background thread.
	 */
	Handler resultHandler = new ShareResultHandler2(this);
	private Handler errorHandler = new ShareFinishHandler(this);
	CharSequence caption;
	int selectionStart;
	int selectionEnd;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only repeated presses of the menu key are consumed here; the first press, and every
		// other key, go on to the default dispatch.
		if (event.getRepeatCount() > 0) {
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				} 
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.button_sendto:
			// The network check comes before the dialog is shown, so with no connection the user
			// sees only the toast and no thread is started.
			if(AuthHelper.isNetworkAvailable(appContext) == false ){
				Toast.makeText(appContext,getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();
				return;
			}
			progressDialog.show();
			// The request runs off the main thread, and its outcome comes back through
			// resultHandler rather than through this method.
			Thread thread = new Thread(new SendTask());
			thread.start();
			break;
		case R.id.bt_back:
			finish();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ShareToTencentWeibo","onCreate invoked");
		setContentView(R.layout.bestgirl_shareto_weibo);
		appContext = getApplicationContext();
		app = (BestGirlApp) this.getApplication();
		api = WeiboApiHolder.getInstance();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.sharing));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Uri uri = getIntent().getData();
		Log.d("ShareToTencentWeibo","uri" + uri);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key yields an empty string rather than null; when there are no extras at
			// all, these fields keep their initial values.
			thisLarge = extras.containsKey("thisLarge") ? extras.getString("thisLarge"): "";
			thisMessage =extras.containsKey("thisMessage") ? extras.getString("thisMessage"): "";
			accessToken =extras.containsKey("accessToken") ? extras.getString("accessToken"): "";
			accessSecret =extras.containsKey("accessSecret") ? extras.getString("accessSecret"): "";
			Log.d("ShareToTencentWeibo", "thisLarge" + thisLarge);
			Log.d("ShareToTencentWeibo", "thisMessage" + thisMessage);
		}

		shareImage = ((ImageView) findViewById(R.id.share_image));
		findViewById(R.id.button_sendto).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.share_to) + getString(R.string.text_tengxun_weibo));
		messageEdit = ((EditText) findViewById(R.id.shareto_edittext));
		messageEdit.setText(thisMessage);
		messageEdit.addTextChangedListener(this.textWatcher);
		findViewById(R.id.bt_back).setOnClickListener(this);
		
		// The picture is decoded and scaled once here and is shown before any send.
		shareBitmap = CommonUtils.decodeFileScaled(thisLarge);
		shareImage.setImageBitmap(shareBitmap);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(appContext);
		Log.d("ShareToTencentWeibo", "onPause invoked");
		// Dismissing here means the dialog is gone once the screen is left during a send, while
		// the task thread keeps running.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(appContext);
		Log.d("ShareToTencentWeibo", "onResume invoked");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ShareToTencentWeibo", "onStop invoked");
	}

	
	
	final class SendTask implements Runnable {
		private ShareToTencentWeibo activity = ShareToTencentWeibo.this;

		@Override
		public final void run() {
			// Stays -1 unless the reply parses and its msg field equals ok, so a failed or
			// unreadable reply is reported as -1.
			int what = -1;
			String msg = this.activity.messageEdit.getText().toString();
			Log.v("share ", "msg is: " +msg.toString());
			String tokenStatus = null;
			// With no picture path only the text is posted; otherwise the picture path goes along
			// with the text. Both requests take the tokens stored in the WeiboApi instance, not
			// the accessToken and accessSecret extras.
			if (PicturePathUtils.isEmptyPath(this.activity.thisLarge)) {
				tokenStatus = WeiboApi.requestJsonNoExtra(this.activity.api.getStoredAccessToken(), this.activity.api.getStoredAccessTokenSecret(), msg);
			} else {
				Log.v("ShareToTencentWeibo", "thisLarge = " + activity.thisLarge);
				if (msg == null) {
					Log.d("ShareToTencentWeibo", "msg is:" + msg);
					Log.d("ShareToTencentWeibo", "thisLarge is:" + activity.thisLarge);
					tokenStatus = WeiboApi.requestJsonWithParams(this.activity.api.getStoredAccessToken(), this.activity.api.getStoredAccessTokenSecret(), "", this.activity.thisLarge);
				} else {
					Log.d("ShareToTencentWeibo", "msg is:" + msg);
					tokenStatus = WeiboApi.requestJsonWithParams(this.activity.api.getStoredAccessToken(), this.activity.api.getStoredAccessTokenSecret(), msg, this.activity.thisLarge);
				}
			}

			try {
				// For example, a reply whose msg is ok gives 1, while one whose msg differs, lacks
				// the field or fails to parse gives -1, with the exception printed.
				JSONObject json = new JSONObject(tokenStatus);
				String status = json.getString("msg");
				if ("ok".equals(status)) {
					what = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("WeiboPub", "ERROR" + e.getCause());
			}
			// Sent whether or not parsing succeeded, so every send that gets a reply string hears
			// back once.
			this.activity.resultHandler.sendEmptyMessage(what);
		}
	}

	/** Hides the soft keyboard once the share has ended. */
	static void hideLoading(ShareToTencentWeibo activity) {
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.messageEdit.getWindowToken(), 0);
	}
}
