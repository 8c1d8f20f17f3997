/*
 * Dialog click listener that cancels the JsResult passed to its constructor, so the WebView
 * reports the page's JavaScript dialog as declined; the button index is ignored.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * \class JsCancelClickListener
 * \brief OnClickListener，点击时取消JsResult
 */
final class JsCancelClickListener implements DialogInterface.OnClickListener {
	private JsDialogHost owner;
	private JsResult result;
	
	JsCancelClickListener(JsDialogHost activity, JsResult result) {
		owner = activity;
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
