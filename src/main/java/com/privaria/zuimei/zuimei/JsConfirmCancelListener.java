/*
 * Cancel button handler for a JavaScript confirm dialog from DialogWebChromeClient; cancelling the
 * JsResult makes the page's confirm() call return false.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private DialogWebChromeClient owner;
	private JsResult result;

	JsConfirmCancelListener(DialogWebChromeClient client, JsResult jsResult) {
		this.owner = client;
		this.result = jsResult;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
