/*
 * Fetches a Tencent request token off the main thread, then opens TencentAuthorizeActivity with
 * the authorize URL in the "url" extra. The URL is read in onPostExecute, after fetchRequestToken
 * has returned.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class InviteAuthTask extends AsyncTask 
{
	private Invite invite;
	InviteAuthTask (Invite invite)
	{
		this.invite = invite;
	}
	protected final Object doInBackground(Object[] params) {
		invite.tencentApi.fetchRequestToken();
		return null;
	}

	protected final void onPostExecute(Object result) {

		Intent intent = new Intent(invite,
				TencentAuthorizeActivity.class);
		Bundle extras = new Bundle();
		extras.putString("url", invite.tencentApi.getAuthorizeUrl());
		intent.putExtras(extras);
		invite.startActivity(intent);
	}
}
