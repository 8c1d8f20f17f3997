package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the JavaScript dialogs of a sign-in page (alert, confirm, prompt and the leave-page
 * question) on the activity that holds its web view. The dialogs can't be cancelled, so each
 * result is resolved once, through a button.
 */
class WebViewHost extends WebChromeClient {
	private final Activity activity;

	WebViewHost(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsResultConfirmListener(this, result))
				.setCancelable(false).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
				.setCancelable(false).show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result))
				.setCancelable(false).show();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsResultConfirmListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsResultCancelListener(this, result))
				.setCancelable(false).show();
		return true;
	}
}
