/*
 * Dialog button listener that cancels its stored JavaScript result on any click, whatever the
 * button index, so the page script stops waiting.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultCancelListener implements DialogInterface.OnClickListener {

    private WebViewHost owner;
    private JsResult result;

    JsResultCancelListener(WebViewHost pOwner, JsResult pRes) {
        owner = pOwner;
        result = pRes;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        result.cancel();
    }

}
