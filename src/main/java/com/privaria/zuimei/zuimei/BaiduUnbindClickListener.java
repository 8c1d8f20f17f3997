/*
 * Toggles a stored sharing token on click. If host.activity has a token, the token and nickname
 * are removed from default shared preferences and the share icon switches to its invalid
 * background; otherwise the Settings screen opens. A showing dialog is dismissed first in both
 * cases.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.Settings;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.privaria.zuimei.R;

final class BaiduUnbindClickListener implements android.view.View.OnClickListener {
    private BaiduShareClickListener host;

    BaiduUnbindClickListener(BaiduShareClickListener holder) {
        host = holder;
    }

    @Override
    public final void onClick(View view) {
        if (host.activity.dialog.isShowing())
            host.activity.dialog.dismiss();
        if (host.activity.hasBaiduToken()) {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(host.activity).edit();
            editor.remove("BAIDU_TOKEN");
            editor.remove("BAIDU_NICK");
            // commit writes both removals together and blocks until they are stored, before the
            // icon is changed.
            editor.commit();
            host.imageView
                    .setBackgroundResource(
                            R.drawable.bestgirl_upload_share_baidu_yun_invalid);
        } else if (!host.activity.hasBaiduToken()) {
            Intent intent = new Intent(host.activity, Settings.class);
            host.activity.startActivity(intent);
        }
    }
}
