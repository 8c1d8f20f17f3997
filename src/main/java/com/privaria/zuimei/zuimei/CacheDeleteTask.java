/*
 * Deletes the .download folder under the cache path on a background thread. Then, on the UI
 * thread, it dismisses the owning activity's dialog and shows a done toast.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class CacheDeleteTask extends AsyncTask<Void, Void, Void> {
	
	private SettingItemClickListener owner;

	CacheDeleteTask(SettingItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		AppUtils.deleteDirectory(CommonUtils.cachePath + ".download");
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.activity.dialog.dismiss();
		Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.bestgirl_toast_cache_dellok), Toast.LENGTH_SHORT).show();
	}
	
}
