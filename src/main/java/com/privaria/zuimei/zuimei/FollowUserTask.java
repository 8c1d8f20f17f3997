/*
 * Follows the user shown in BestGirlUserBrowse on a background thread, then shows a toast and
 * reloads the photos on success. Failures go through the browse screen's handler: message 2 for an
 * ApiException, and message 1 for an ApiError, which also opens LoginActivity.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class FollowUserTask extends AsyncTask<String, String, ConnectionSettings> {
	
	private BestGirlUserBrowse.FollowTask owner;

	FollowUserTask(BestGirlUserBrowse.FollowTask owner) {
		this.owner = owner;
	}

	private ConnectionSettings follow() {
		ConnectionSettings result = null;
		try {
			// The final argument 1 is passed to followPerson as is, along with the app's stored
			// location and the browsed user id.
			result = ApiService.followPerson(owner.outer.app.getLocation(), owner.outer.userId, 1);
		} catch (ApiException e) {
			Message.obtain(owner.outer.handler, 2).sendToTarget();
			e.printStackTrace();
		} catch (ApiError e) {
			Message.obtain(owner.outer.handler, 1).sendToTarget();
			// LoginActivity is started from the worker thread, before follow returns null.
			owner.outer.startActivity(new Intent(owner.outer, LoginActivity.class));
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected final ConnectionSettings doInBackground(String... followuser) {
		return follow();
	}

	@Override
	protected final void onPostExecute(ConnectionSettings response) {
		// A count of 0 means success; null from either failure path, whose toast was posted, does nothing here.
		if (response != null && response.getCount() == 0) {
			MobclickAgent.onEvent(owner.outer.context, "followperson");
			// toastLock guards the shared toast field, so the previous toast is cancelled before a
			// new one replaces it.
			synchronized (BestGirlUserBrowse.toastLock) {
				if (owner.outer.toast != null) {
					owner.outer.toast.cancel();
				}
				owner.outer.toast = Toast.makeText(owner.outer.context, owner.outer.getString(R.string.bestgirl_follow_successed), Toast.LENGTH_SHORT);
				owner.outer.toast.show();
			}
			// Reloading from page "0" shows the photos after the follow.
			owner.outer.new RefreshPhotosTask().execute(new String[] { "0" });
		}
	}

}
