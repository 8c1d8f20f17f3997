/*
 * Finishes the Huaban OAuth login in a WebView. It either loads the URL passed as the "url" extra,
 * or, when the intent carries data, hands that URL straight to its WebView client as if the
 * WebView had navigated there. TokenExchangeTask takes an OAuthToken on a background thread,
 * stores and saves it in the app, then fetches, stores and saves the current user. On the main
 * thread it shows a failure toast and closes, or shows a success toast, broadcasts an action and
 * closes.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.huaban.api.ApiException;
import com.huaban.api.model.OAuthToken;
import com.huaban.api.model.User2;
import com.privaria.zuimei.R;

public class HuabanAuthResult extends Activity {
	private static String TAG = "HuabanAuthResult";
	WebView webView;
	String url;
	BestGirlApp app;
	/**
	 * Created when the activity is constructed, before onCreate has set webView.
	 */
	private WebViewClient webViewClient = new HuabanAuthWebViewClient(this);
	/**
	 * Starts this activity with the given URL as the "url" extra.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, HuabanAuthResult.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huaban_webview);
		Log.d(TAG, "onCreate invoked");
		app = BestGirlApp.getInstance();
		if(getIntent() != null) {
			url = getIntent().getStringExtra("url");
		}
		
		webView = (WebView) findViewById(R.id.web);
		// run() is called directly, so setup finishes on the main thread before the callback data
		// below is handled.
		new WebSetupRunnable().run();
		// HuabanAuthorizeActivity hands the authorized callback address on as the intent's data.
		if (getIntent() != null && getIntent().getData() != null) {
			// The return value is ignored; this runs after the WebView has been set up, so the
			// client acts on a configured view.
			webViewClient.shouldOverrideUrlLoading(webView, getIntent().getDataString());
		}
	}
	private final class WebSetupRunnable implements Runnable {
		private HuabanAuthResult owner;
		private WebSetupRunnable() {
			super();
			this.owner = HuabanAuthResult.this;
		}
		@Override
		public final void run() {
			this.owner.webView.getSettings().setJavaScriptEnabled(true);
			this.owner.webView.getSettings().setSupportZoom(false);
			this.owner.webView.getSettings().setBuiltInZoomControls(false);
			// Stops the WebView from offering to store form passwords.
			this.owner.webView.getSettings().setSavePassword(false);
			this.owner.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			this.owner.webView.setWebViewClient(this.owner.webViewClient);
			// Only a "url" extra is loaded here; a callback delivered as intent data goes through
			// the client instead.
			if (this.owner.url != null) {
				this.owner.webView.loadUrl(this.owner.url);
			}
		}
	}
	final class TokenExchangeTask extends AsyncTask {
		/**
		 * Set by login on the background thread and read in onPostExecute, which runs after
		 * doInBackground returns.
		 */
		private ApiException exception;
		private HuabanAuthResult owner;

		TokenExchangeTask() {
			super();
			this.owner = HuabanAuthResult.this;
		}

		/**
		 * Stores the token before fetching the user; if the fetch throws, the token stays stored,
		 * user2 stays null and the exception is kept for onPostExecute.
		 */
		private User2 login(OAuthToken[] params) {
			// Only the first token is used; running the task with no parameters throws here.
			OAuthToken token = params[0];
			User2 user2 = null;
			try {
				this.owner.app.setAccessToken(token);
				this.owner.app.saveAccessToken(token);
				user2 = this.owner.app.getOauthClient().getUserApi().getCurrentUser();
				this.owner.app.setUserInfo(user2);
				this.owner.app.saveUserInfo(user2);
			} catch (ApiException e) {
				e.printStackTrace();
				exception = e;
			}
			return user2;
		}

		@Override
		protected final Object doInBackground(Object[] paramsArgs) {
			return login((OAuthToken[]) paramsArgs);
		}
		@Override
		protected final void onPostExecute(Object retObject) {
			User2 user2 = (User2) retObject;
			super.onPostExecute(user2);
			// A recorded exception wins; when there is no exception but user2 is null, neither
			// branch runs and the activity stays open.
			if (exception != null) {
				Toast.makeText(owner.getApplication(), owner.getString(R.string.bestgirl_toast_login_failed), Toast.LENGTH_LONG).show();
				owner.finish();
			} else if (user2 != null) {
				Toast.makeText(owner.getApplication(), owner.getString(R.string.bestgirl_toast_login_succes), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// Broadcasts this action with no extras so receivers registered for it can react
				// to the new login.
				intent.setAction("com.weibo.techface.update_huaban_share");
				owner.sendBroadcast(intent);
				owner.finish();
			}
		}
	}
}
