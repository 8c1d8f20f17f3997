package com.privaria.zuimei;

import android.util.Log;
import android.webkit.WebView;

/**
 * Shows load progress in the activity title and progress bar, and restores the app name when
 * loading is done; the sign-in page's JavaScript dialogs show through WebViewHost.
 */
final class ProgressChromeClient extends WebViewHost {

        ProgressChromeClient(XinlangWebViewActivity _activity) {
                super(_activity);
                activity = _activity;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
                activity.setTitle(activity.getString(R.string.share_web_loading) + newProgress + "%");
                // newProgress runs from 0 to 100, and Activity.setProgress takes 0 to 10000. For
                // example, 50 becomes 5000.
                activity.setProgress(newProgress * 100);

                if (newProgress == 100) {
                        activity.setTitle(R.string.app_name);
                }
                Log.d("WebViewActivity", "title set to :2131361800");
        }

        private XinlangWebViewActivity activity = null;

}
