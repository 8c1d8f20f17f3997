/*
 * Records a visit to the browsed user in the background by calling ApiService.addVisitor with the
 * given message and browse.userId. Failures are only printed, the task always yields null, and it
 * defines no post-execute step.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class UserBrowseRequestTask extends AsyncTask {
	private BestGirlUserBrowse browse;
	private String message;
	
	UserBrowseRequestTask(BestGirlUserBrowse b, String m) {
		browse = b;
		message = m;
	}

	private String sendRequest() {
		try {
			ApiService.addVisitor(message, browse.userId);
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest();
	}

}
