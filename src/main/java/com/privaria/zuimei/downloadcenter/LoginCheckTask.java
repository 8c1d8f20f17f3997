/*
 * Logs in and refreshes the profile for GameUserEdit in the background, then reports to its
 * handler with 0 on failure and 1 on success. A failed ActivityDetail.loginWeibo or an
 * ApiException sends 0, and an ApiError also clears GameLogin.sessionId. On success,
 * activity.userApi is set before message 1 is sent because the handler reads it. The progress
 * dialog is dismissed only on that success path.
 */
package com.privaria.zuimei.downloadcenter;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class LoginCheckTask implements Runnable {

    private GameUserEdit activity;

    LoginCheckTask(GameUserEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean login = ActivityDetail.loginWeibo(activity);
        if (!login) {
            activity.handler.sendEmptyMessage(0);
            return;
        }

        // 获取用户信息
        try {
            activity.userApi = ApiService.refreshLauncherRank(GameLogin.sessionId);
            Log.e("", "getPhoneno " + activity.userApi.getPhoneno());
        } catch (ApiException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(0);
            return;
        } catch (ApiError e) {
            e.printStackTrace();
            GameLogin.sessionId = null;
            activity.handler.sendEmptyMessage(0);
            return;
        }

        activity.handler.sendEmptyMessage(1);
        activity.progressDialog.dismiss();
    }
}
