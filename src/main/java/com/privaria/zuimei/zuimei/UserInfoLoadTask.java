/*
 * Fetches a user's details in the background through ApiService.getRefreshRank and then updates
 * MoreOrMeAcitivity on the UI thread. A result is drawn with showUserDetail. A null result, which
 * either failure produces, resets bigIcon to the default portrait. In both cases the refresh
 * dialog is closed if it is showing.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

/**
 * Loads user details for userId. Failures post what 2 (ApiException) or what 1 (ApiError) to
 * messageHandler and keep that message in BestGirlApp.pendingMessage.
 */
final class UserInfoLoadTask extends AsyncTask {

	private MoreOrMeAcitivity activity = null;
	
	private String userId = null;
	
	UserInfoLoadTask(MoreOrMeAcitivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	private UserDetail fetchUserInfo() {
		try {
            return ApiService.getRefreshRank(userId);
        } catch (ApiException e) {
        	e.printStackTrace();
			(BestGirlApp.pendingMessage = Message.obtain(activity.messageHandler, 2)).sendToTarget();
        } catch (ApiError e) {
        	e.printStackTrace();
			(BestGirlApp.pendingMessage = Message.obtain(activity.messageHandler, 1)).sendToTarget();
			// On an ApiError, LoginActivity is also started from the background thread after the
			// message is posted.
			activity.startActivity(new Intent(activity,LoginActivity.class));
        }
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchUserInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UserDetail userDetail = (UserDetail) result;
		if (userDetail != null) {
			MoreOrMeAcitivity.showUserDetail(activity, userDetail);
		} else {
			activity.bigIcon.setImageResource(R.drawable.bestgirl_user_edit_portrait);
		}
		// The dialog is closed last, after the view updates, and the null check covers tasks
		// started without one.
		if(activity.refreshDialog != null && activity.refreshDialog.isShowing()) { 
			activity.refreshDialog.dismiss(); 
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
