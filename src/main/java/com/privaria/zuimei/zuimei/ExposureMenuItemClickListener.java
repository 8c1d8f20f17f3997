/*
 * Handles taps on the exposure menu list. Position 0 sends through Sina Weibo: if saved access
 * info exists it opens ExposureSendActivity with what 0 and request code 1, and otherwise it
 * starts Sina OAuth with the activity's SinaAuthListener. Position 1 opens the same screen with
 * what 1 and request code 2 when the data store has accounts, and otherwise reports an empty list.
 * Positions 3 to 5 call the activity's matching static helpers.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

import java.util.List;

final class ExposureMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private ExposureActivity activity;

    ExposureMenuItemClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
        // Position 2, and any position not listed, comes here and does nothing.
        default:
            break;

        case 0:
            // The value is stored on the activity before the check, so a null result also replaces
            // any older access info.
            activity.accessInfo = AuthHelper.getLatestAccessInfo(activity);
            if (activity.accessInfo != null) {
                Intent intent = new Intent();
                intent.setClass(activity, com.privaria.zuimei.zuimei.ExposureSendActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putString("name", activity.userName);
                // The what extra tells ExposureSendActivity which branch opened it: 0 here, 1 in
                // the accounts branch.
                bundle0.putInt("what", 0);
                intent.putExtras(bundle0);
                activity.startActivityForResult(intent, 1);
            } else {
                // not authorized with Sina Weibo yet
                SinaOAuth oauth = SinaOAuth.getInstance();
                // The app key, secret and redirect URL are set before authorize starts the login.
                SinaOAuth.setAppKey("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
                oauth.setRedirectUrl("http://www.sina.com.cn/");
                oauth.authorize(activity, activity.new SinaAuthListener());
            }
            break;

        case 1:
            List list = activity.dataStore.getAccounts(Boolean.valueOf(true));
            Log.d("EXPOSURE", (new StringBuilder()).append("").append(list.size()).toString());
            // Only a non-empty list opens the send screen; with 0 accounts, notifyEmptyList is
            // called instead.
            if (!list.isEmpty()) {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", activity.userName);
                bundle.putInt("what", 1);
                intent1.putExtras(bundle);
                intent1.setClass(activity, com.privaria.zuimei.zuimei.ExposureSendActivity.class);
                activity.startActivityForResult(intent1, 2);
            } else {
                ExposureActivity.notifyEmptyList(activity);
            }
            break;

        case 3:
            ExposureActivity.showThirdOption(activity, activity);
            break;

        case 4:
            ExposureActivity.showFourthOption(activity, activity);
            break;

        case 5:
            ExposureActivity.showFifthOption(activity, activity);
            break;
        }
    }
}
