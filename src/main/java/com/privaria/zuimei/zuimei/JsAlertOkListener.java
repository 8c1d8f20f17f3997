/*
 * OK button handler for a JavaScript alert shown by DialogWebChromeClient; confirming the JsResult
 * lets the page's pending alert call return.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	private DialogWebChromeClient owner;
	private JsResult result;

	JsAlertOkListener(DialogWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
