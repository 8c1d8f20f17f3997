/*
 * OK button handler for a JavaScript confirm dialog from DialogWebChromeClient; confirming the
 * JsResult makes the page's confirm() call return true.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private DialogWebChromeClient owner;

	private JsResult result;

	JsConfirmOkListener(DialogWebChromeClient client,
			JsResult jsResult) {
		this.owner = client;
		this.result = jsResult;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		this.result.confirm();
	}
}
