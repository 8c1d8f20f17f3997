/*
 * Lets the user edit a caption and post it to Sina Weibo, with a picture when a file path was
 * passed in the intent. The send button checks the network, shows the progress dialog and starts
 * SendTask on a new thread. SendTask loads the stored tokens through TokenReader into the shared
 * SinaOAuth instance and hands a POST request to OAuthDialog, with this activity as the callback.
 * The reply comes back through onComplete or onError, and both move the follow-up to the main
 * thread with runOnUiThread.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;
import com.privaria.zuimei.weibo.sina.TokenReader;
import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuth2Authorizer;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthManager;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

import java.io.File;
import java.net.URLEncoder;

public class ShareToXinlangWeibo extends Activity implements View.OnClickListener,OAuthDialog.OAuthCallback {

	private String accessSecret;
	private String accessToken;
	BestGirlApp app;
	EditText messageEdit;
	private Bitmap shareBitmap = null;
	ProgressDialog progressDialog = null;
	String thisLarge = null;
	private ImageView shareImage;
	Context appContext;
	private String thisMessage = null;
	private TextWatcher textWatcher = new WeiboTextWatcher2(this);
	Handler resultHandler = new ShareResultHandler4(this);
	private Handler errorHandler = new ShareFinishHandler3(this);
	CharSequence caption;
	int selectionStart;
	int selectionEnd;
	private DisplayMetrics displayMetrics;
	private Display display;

	@Override
	public final void onError(WeiboException error) {
		Log.d("zuimei ShareToXinlangWeibo", "onError response"+ error.getErrorCode() + ":"+ error.toString());
		runOnUiThread(new ShareFailRunnable(this));
	}

	@Override
	public final void onComplete(String response) {
		Log.d("zuimei ShareToXinlangWeibo", "onComplete response" + response.toString());
		// The raw response text is handed to ShareResponseRunnable, which deals with it on the
		// main thread.
		runOnUiThread(new ShareResponseRunnable(this, response));
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
			if(AuthHelper.isNetworkAvailable(appContext) == false ){
				Toast.makeText(appContext,getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();
				return;
			}
			// onCreate already builds the dialog, so this branch matters only if the field has
			// been set back to null.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.sharing));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}
			progressDialog.show();
			// Request setup happens off the main thread, and the outcome arrives later through
			// onComplete or onError.
			new Thread(new SendTask()).start();
			break;
		case R.id.bt_back:
			finish();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_shareto_weibo);
		appContext = getApplicationContext();
		app = (BestGirlApp) this.getApplication();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.sharing));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Uri uri = getIntent().getData();
		Log.d("zuimei ShareToXinlangWeibo", "uri" + uri);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key becomes an empty string; with no extras at all, thisLarge stays null.
			thisLarge =extras.containsKey("thisLarge") ? extras.getString("thisLarge"): "";
			thisMessage =extras.containsKey("thisMessage") ? extras.getString("thisMessage"): "";
			accessToken =extras.containsKey("accessToken") ? extras.getString("accessToken"): "";
			accessSecret = extras.containsKey("accessSecret") ? extras.getString("accessSecret"): "";
		}
		
		Log.d("zuimei ShareToXinlangWeibo", "thisLarge:" + thisLarge);
		displayMetrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		Log.d("zuimei ShareToXinlangWeibo", "mDensity:" + displayMetrics.density);
		shareImage = ((ImageView) findViewById(R.id.share_image));
		findViewById(R.id.button_sendto).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.share_to) + getString(R.string.text_xinlang_weibo));
		messageEdit = ((EditText) findViewById(R.id.shareto_edittext));
		messageEdit.setText(thisMessage);
		messageEdit.addTextChangedListener(this.textWatcher);
		findViewById(R.id.bt_back).setOnClickListener(this);
		// Only a null path skips decoding; an empty string from a missing extra still reaches
		// decodeFileScaled.
		if (thisLarge != null) {
			shareBitmap = CommonUtils.decodeFileScaled(thisLarge);
			shareImage.setImageBitmap(shareBitmap);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(appContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(appContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	final class SendTask implements Runnable {
		private ShareToXinlangWeibo activity = ShareToXinlangWeibo.this;

		@Override
		public final void run() {
			// Before each request the stored token pair is loaded into the shared SinaOAuth
			// instance, and the reader is closed before any network work starts.
			SinaOAuth sinaOAuth = SinaOAuth.getInstance();
			TokenReader tr = new TokenReader(appContext);
			sinaOAuth.setAuthRequest( new AuthRequest(tr.getAccessToken(),tr.getAccessSecret()));
			tr.close();
			try {
				String destText = activity.messageEdit.getText().toString();
				// With no picture, only source and status go to statuses/update.json; otherwise
				// the picture path is added as pic and the request goes to statuses/upload.json.
				if (PicturePathUtils.isEmptyPath(activity.thisLarge)) {
					String source = SinaOAuth.getSourceId();
					String prob = destText;
					ShareToXinlangWeibo callback = activity;
					OAuthParams postParams = new OAuthParams();
					// The authorizer is set on OAuthManager before each request, in both branches.
					OAuthManager.setAuthorizer(new OAuth2Authorizer());
					postParams.add("source", source);
					postParams.add("status", prob);
					if (!TextUtils.isEmpty(""))
						postParams.add("lon", "");
					if (!TextUtils.isEmpty(""))
						postParams.add("lat", "");
					String api = SinaOAuth.baseUrl + "statuses/update.json";
					OAuthDialog oauthDialog = new OAuthDialog(sinaOAuth);
					oauthDialog.request(callback, api, postParams, "POST", callback);}
				else {
						String status = destText;
						// Text is URL-encoded only when its byte count in the default charset
						// differs from its length. With Android's UTF-8 default, "hello" is 5
						// bytes for 5 chars and stays as it is, while a single CJK character is 3
						// bytes for 1 char and is encoded. The text-only branch above sends the
						// text unencoded.
						if (status.getBytes().length != status.length())
							status = URLEncoder.encode(destText, "UTF-8");
						File file = new File(thisLarge);
						Log.v("zuimei ShareToXinlangWeibo", "thisLarge = " + thisLarge);
						String source = SinaOAuth.getSourceId();
						String url = thisLarge;
						String prob = status;
						ShareToXinlangWeibo callback = activity;
						OAuthParams postParams = new OAuthParams();
						OAuthManager.setAuthorizer(new OAuth2Authorizer());
						postParams.add("source", source);
						// pic carries the local file path string taken from thisLarge.
						postParams.add("pic", url);
						postParams.add("status", prob);
						if (!TextUtils.isEmpty(""))
							postParams.add("lon", "");
						if (!TextUtils.isEmpty(""))
							postParams.add("lat", "");

						String api = SinaOAuth.baseUrl + "statuses/upload.json";
						OAuthDialog oauthDialog = new OAuthDialog(sinaOAuth);
						oauthDialog.request(callback, api, postParams, "POST",callback);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("WeiboPub", e.getMessage());
			}
		}

	}

	/** Forgets the word limit's record of the text and the selection, before the input is emptied. */
	final void resetInput() {
		caption = "";
		selectionStart = 0;
		selectionEnd = 0;
	}
}
