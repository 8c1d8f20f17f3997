/*
 * Forwards a list item click to YunHuWebViewActivity.confirmDownload with the clicked position,
 * after logging that position at verbose level under an empty tag.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class WebViewItemClickListener implements AdapterView.OnItemClickListener {
    private YunHuWebViewActivity activity;

    WebViewItemClickListener(YunHuWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.v("", "position= " + position);
        YunHuWebViewActivity.confirmDownload(activity, position);
    }
}
