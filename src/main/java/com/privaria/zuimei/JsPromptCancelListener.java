/*
 * Dialog button listener for a JavaScript prompt. Any click cancels the stored prompt result, so
 * the page's prompt call receives no entered value.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {

    private WebViewHost owner;
    private JsPromptResult promptResult;

    JsPromptCancelListener(WebViewHost pOWner, JsPromptResult pPromptResult) {
        owner = pOWner;
        promptResult = pPromptResult;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        promptResult.cancel();
    }

}
