package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Positive button of a JavaScript confirm dialog; makes the page's confirm() return true.
 */
final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private DialogWebChromeClient owner;

	private JsResult result;

	JsConfirmOkListener(DialogWebChromeClient paramDialogWebChromeClient,
			JsResult paramJsResult) {
		this.owner = paramDialogWebChromeClient;
		this.result = paramJsResult;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.result.confirm();
	}
}
