package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Negative button of a JavaScript confirm dialog; makes the page's confirm() return false.
 */
final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private DialogWebChromeClient owner;
	private JsResult result;

	JsConfirmCancelListener(DialogWebChromeClient paramDialogWebChromeClient, JsResult paramJsResult) {
		this.owner = paramDialogWebChromeClient;
		this.result = paramJsResult;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.cancel();
	}
}
