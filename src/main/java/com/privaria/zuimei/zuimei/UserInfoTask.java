/*
 * Loads the user's details in the background using the app location as the session, then on the
 * main thread closes the login dialog. With a result, it opens UserEditActivity with nickname,
 * face, sex, birthday and phone and finishes LoginActivity. Sex and birthday come from the app's
 * API client, not from the fetched result. On failure the task returns null, and onPostExecute
 * only closes the dialog.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class UserInfoTask extends AsyncTask<Object, Void, UserDetail>{
    private LoginActivity activity;

    UserInfoTask(LoginActivity activity){
        this.activity = activity;
    }

    protected UserDetail doInBackground(Object... params) {
        return fetchUserInfo();
    }

    @Override
    protected void onPostExecute(UserDetail result){
        UserDetail bestGirlUser = result;
        // The dialog is closed before the null check, so it also closes when the fetch failed.
        if(null!=activity.loginDialog&&activity.loginDialog.isShowing()){
            activity.loginDialog.dismiss();
        }
        if(null==bestGirlUser){
            return;
        }
        Intent intent = new Intent(activity, UserEditActivity.class);
        //传递头像地址，校验通过记录在本地。
        intent.putExtra("nickname", bestGirlUser.getUname());
        intent.putExtra("face", bestGirlUser.getUimg());
        intent.putExtra("sex", activity.app.getApiClient().getSex());

        Log.d("LoginActivity","mBestGirlApp.getBestgirlUser().getBirthday():"+activity.app.getApiClient().getBirthday());
        intent.putExtra("birthday", activity.app.getApiClient().getBirthday());
        intent.putExtra("phone", bestGirlUser.getPhoneno());
        activity.startActivity(intent);
        activity.finish();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    private UserDetail fetchUserInfo(){
        try {
            return ApiService.getRefreshRank(activity.app.getLocation());
        } catch (ApiException e) {
            e.printStackTrace();

            // An ApiException keeps a what=2 message for activity.handler in
            // BestGirlApp.pendingMessage and sends it. An ApiError is only printed. Both paths
            // return null.
            BestGirlApp.pendingMessage = Message.obtain(activity.handler,2);
            BestGirlApp.pendingMessage.sendToTarget();
        } catch (ApiError e){
            e.printStackTrace();
        }
        return null;
    }

}
