package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's JavaScript alert and confirm calls as dialogs on the web zone's screen. The
 * dialogs can't be cancelled, so each result is resolved once, through a button.
 */
final class JsDialogHost extends WebChromeClient {
	private final Activity activity;

	JsDialogHost(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertConfirmClickListener(this, result))
				.setCancelable(false).show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
				.setCancelable(false).show();
		return true;
	}
}
