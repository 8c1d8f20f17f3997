/*
 * Performs the login for the ActivityDetail screen off the UI thread. It signs in with loginWeibo,
 * fetches the user's details and account info from ApiService, and compares the server-side phone
 * number with the user's to set sessionReady. It then logs in through AppListPager and finally
 * sends 1 (success) or 0 (failure) to detail.loginHandler. canContinue stops each later step once
 * an earlier one has failed, and both ApiService calls read the static GameLogin.sessionId.
 */
package com.privaria.zuimei.downloadcenter;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.api.model.UserLogin;

/**
 * 登陆执行体
 */
final class ActivityLoginRunnable implements Runnable {
    private ActivityDetail detail;

    ActivityLoginRunnable(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        boolean isLogin = false;

        if (ActivityDetail.loginWeibo(detail)) {
            boolean canContinue = true;

            UserDetail myDetail = null;
            try {
                try {
                    // An ApiException ends the flow. An ApiError is treated as an expired session:
                    // sessionId is cleared and loginWeibo is retried, and if the retry succeeds
                    // the flow goes on with myDetail still null.
                    myDetail = ApiService.refreshLauncherRank(GameLogin.sessionId);
                    Log.e("", "getPhoneno " + myDetail.getPhoneno());
                } catch (ApiException e) {
                    e.printStackTrace();
                    canContinue = false;
                }
            } catch (ApiError e) {
                e.printStackTrace();

                // 会话失效，重新登录后继续
                GameLogin.sessionId = null;
                canContinue = ActivityDetail.loginWeibo(detail);
            }

            if (canContinue) {
                UserLogin userLogin = null;
                try {
                    try {
                        userLogin = ApiService.getAccountInfo(GameLogin.sessionId);
                    } catch (ApiException e2) {
                        e2.printStackTrace();
                        canContinue = false;
                    }
                } catch (ApiError e2) {
                    e2.printStackTrace();
                    canContinue = false;
                }

                if (canContinue) {
                    detail.shareText = userLogin.getAccount();

                    // 此处还要判断电话号码是否相匹配
                    String serverPhone = AppListPager.getUserTel(detail.shareText);
                    // True only when both phone numbers are known and equal. After the
                    // session-retry path myDetail is null, so sessionReady is false there.
                    detail.sessionReady =
                            serverPhone != null && myDetail != null
                                    && serverPhone.equals(myDetail.getPhoneno());

                    String e = AppListPager.login(detail.shareText, userLogin.getPasswd());
                    Log.e("", "login:" + e);
                    // Any non-empty string returned by AppListPager.login counts as logged in,
                    // while null or "" counts as failure.
                    if (e != null && e.length() > 0) {
                        isLogin = true;
                    }
                }
            }
        }

        // Reached on every path, so the progress indicator closes before the result message is
        // sent.
        detail.showProgress(false, null);
        if (isLogin) {
            detail.loginHandler.sendEmptyMessage(1);
        } else {
            detail.loginHandler.sendEmptyMessage(0);
        }
    }
}
