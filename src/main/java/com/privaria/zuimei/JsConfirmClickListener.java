/*
 * Dialog click listener that confirms the JsResult passed to its constructor, so the WebView
 * reports the page's JavaScript dialog as accepted; the button index is ignored.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * \class JsConfirmClickListener
 * \brief OnClickListener，点击时确认JsResult
 */
final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	private JsDialogHost owner;
	private JsResult result;
	
	JsConfirmClickListener(JsDialogHost activity, JsResult result) {
		owner = activity;
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
