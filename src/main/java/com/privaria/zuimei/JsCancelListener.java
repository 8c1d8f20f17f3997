/*
 * Dialog button listener that cancels the pending JavaScript dialog result it was given, whatever
 * the button index, so the waiting page script can continue.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {

    private WebViewHost owner;
    private JsResult result;

    JsCancelListener(WebViewHost pOwner, JsResult pResult) {
        owner = pOwner;
        result = pResult;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        result.cancel();
    }

}
