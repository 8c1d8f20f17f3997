/*
 * Dialog button listener for a JavaScript prompt. Any click confirms the stored prompt result
 * without passing any entered value back to the page.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptConfirmListener implements DialogInterface.OnClickListener {

    private WebViewHost owner;
    private JsPromptResult result;

    JsPromptConfirmListener(WebViewHost pOWner, JsPromptResult pResult) {
        owner = pOWner;
        result = pResult;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        result.confirm();
    }

}
