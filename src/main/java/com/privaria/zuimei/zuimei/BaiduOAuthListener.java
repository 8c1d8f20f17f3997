/*
 * Handles the result of a Baidu OAuth login opened from BaiduLoginActivity. On completion it saves
 * the access token and user name in the default shared preferences. If a large value was given, it
 * then opens ShareToBaidu with that value and the message. Cancel and error both close the login
 * screen, and an error shows a toast first.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.oauth.BaiduOAuth;

final class BaiduOAuthListener implements BaiduOAuth.OAuthListener {
    private BaiduLoginActivity activity;
    /**
     * Null means the login ends without a share screen; otherwise it is passed to ShareToBaidu as
     * thisLarge, with message as thisMessage.
     */
    private String large;
    private String message;

    BaiduOAuthListener(BaiduLoginActivity activity, String large, String message) {
        this.activity = activity;
        this.large = large;
        this.message = message;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    @Override
    public final void onComplete(com.baidu.oauth.BaiduOAuth.BaiduOAuthResponse response) {
        // A null response does nothing, so the login screen stays open.
        if (response != null) {
            String accessToken = response.getAccessToken();
            String userName = response.getUserName();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putString("BAIDU_TOKEN", accessToken);
            editor.putString("BAIDU_NICK", userName);
            // commit stores the values before it returns, so they are saved before the next screen
            // starts.
            editor.commit();
            Log.e("temp", (new StringBuilder()).append("onComplete :").append(large).toString());
            if (large != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("thisLarge", large);
                bundle.putString("thisMessage", message);
                intent.putExtras(bundle);
                intent.setClass(activity, ShareToBaidu.class);
                activity.startActivity(intent);
            }
            // Runs whether or not the share screen was started.
            activity.finish();
        }
    }

    @Override
    public final void onException(String error) {
        // Concatenation turns a null error into the text "null".
        Toast.makeText(activity, (new StringBuilder()).append("").append(error).toString(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
