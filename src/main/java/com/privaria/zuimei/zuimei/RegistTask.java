/*
 * Background registration step for the activity held by RegisterTask. It validates the entered
 * name and password with RegistActivity.checkLoginInfo. When that check passes, it fetches a
 * UserDetail through ApiService.getRefreshRank and hands it to app.setApiClient. On success, the
 * UI-thread step saves the inputs in the user_login_info preferences, records an analytics event,
 * sets result 1 and finishes the activity. API failures are reported through the activity's
 * handler.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class RegistTask extends AsyncTask {
    private RegisterTask holder;

    RegistTask(RegisterTask holder) {
        this.holder = holder;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return this.register();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the checkLoginInfo outcome alone, so a passed check closes the screen even
        // when the detail fetch failed.
        Boolean success = (Boolean) result;
        super.onPostExecute(success);

        if (success) {
            SharedPreferences preferences = holder.activity.getSharedPreferences("user_login_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The saved values are read again from the input views at completion, not carried over
            // from the background check.
            editor.putString("account", holder.activity.nameInput.getText().toString());
            editor.putString("pwd", holder.activity.passwordInput.getText().toString());
            editor.commit();
            MobclickAgent.onEvent(holder.activity, "reg");
            // Result code 1 is the resultCode the calling activity receives in onActivityResult.
            holder.activity.setResult(1);
            holder.activity.finish();
        }

    }

    private Boolean register() {

        Boolean result;
        result = RegistActivity.checkLoginInfo(holder.activity.nameInput.getText().toString(),
                holder.activity.passwordInput.getText().toString(), holder.activity);
        if (result) {
            UserDetail detail = null;
            // The loop repeats while getRefreshRank returns null and leaves through break on
            // either API error.
            while (detail == null) {
                try {
                    detail = ApiService.getRefreshRank(RegistActivity.app.getLocation());
                } catch (ApiException e) {
                    e.printStackTrace();
                    // An ApiException posts message code 2 to the activity handler and keeps the
                    // message in BestGirlApp.pendingMessage.
                    BestGirlApp.pendingMessage = Message.obtain(holder.activity.handler, 2);
                    BestGirlApp.pendingMessage.sendToTarget();
                    break;
                } catch (ApiError e) {
                    e.printStackTrace();
                    // An ApiError posts code 1 instead and also opens LoginActivity.
                    BestGirlApp.pendingMessage = Message.obtain(holder.activity.handler, 1);
                    BestGirlApp.pendingMessage.sendToTarget();
                    Intent intent = new Intent(holder.activity, LoginActivity.class);
                    holder.activity.startActivity(intent);
                    break;
                }
            }
            // setApiClient runs only when a detail was fetched, so a failed fetch leaves the app's
            // current client unchanged.
            if (detail != null) {
                RegistActivity.app.setApiClient(detail);
            }
        }

        return result;
    }
}
