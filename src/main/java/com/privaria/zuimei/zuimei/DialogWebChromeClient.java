/*
 * Serves a WebView inside RenrenWebViewActivity. JavaScript alert and confirm calls are shown as
 * native dialogs whose buttons receive the JsResult, page progress drives the window's progress
 * bar, and page titles become the activity title.
 */
package com.privaria.zuimei.zuimei;

import android.app.AlertDialog;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DialogWebChromeClient extends WebChromeClient
{
    private RenrenWebViewActivity activity;
    
    DialogWebChromeClient(RenrenWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
   public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
        // The dialog is not cancelable, so it can only be left through its button, which holds the
        // JsResult the page waits on.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView that this client handles the alert itself.
        return true;
    }

    @Override
   public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        return true;
    }

    
    @Override
   public final void onProgressChanged(WebView view, int newProgress)
    {
        // newProgress runs from 0 to 100 while the window progress runs from 0 to 10000, hence the
        // factor: 45 percent becomes 4500.
        activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        super.onProgressChanged(view, newProgress);
    }

    @Override
   public final void onReceivedTitle(WebView view, String title)
    {
        activity.setTitle(title);
        super.onReceivedTitle(view, title);
    }

    @Override
   public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm");
        builder.setMessage(message);
        // Both buttons get the same JsResult, and since the dialog cannot be cancelled one of them
        // is always the way out.
        builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
        builder.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }
}
