/*
 * Runs getIntoShareToRenren off the main thread for the receiver's activity, then on the main
 * thread opens the ShareToRenren screen with the activity's image path and share message.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.privaria.zuimei.ShareToRenren;

final class ShareToRenrenTask extends AsyncTask<Object, Object, Object> {
	private WeiboAuthReceiver owner;

	ShareToRenrenTask(WeiboAuthReceiver receiver) {
		this.owner = receiver;
	}

	protected final Object doInBackground(Object[] params) {
		this.owner.activity.getIntoShareToRenren();
		return null;
	}

	protected final void onPostExecute(Object result) {
		// The extras are read when the task finishes, so they hold the activity's imagePath and
		// shareMessage at that moment, not at start.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("thisLarge", this.owner.activity.imagePath);
		bundle.putString("thisMessage", this.owner.activity.shareMessage);
		intent.putExtras(bundle);
		intent.setClass(WeiboBaseActivity.appContext, ShareToRenren.class);
		this.owner.activity.startActivity(intent);
	}
}
