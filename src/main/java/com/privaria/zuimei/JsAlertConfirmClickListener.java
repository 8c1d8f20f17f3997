/*
 * Dialog click listener that confirms the JsResult passed to its constructor, telling the WebView
 * the page's JavaScript alert is answered; which button was pressed is ignored.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * \class JsAlertConfirmClickListener
 * \brief OnClickListener，点击时确认JsResult
 */
final class JsAlertConfirmClickListener implements DialogInterface.OnClickListener {
	private JsDialogHost owner;
	private JsResult result;
	
	JsAlertConfirmClickListener(JsDialogHost activity, JsResult result) {
		owner = activity;
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
