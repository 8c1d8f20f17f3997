package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.os.Message;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserRecord;

import java.util.List;

/**
 * Loads the picture results in the background, then starts a DetailThread for the record at page.
 */
final class UserListLoadTask extends AsyncTask {

	private int page;

	private SearchItemClickListener owner;

	UserListLoadTask(SearchItemClickListener listener, int page) {
		this.owner = listener;
		this.page = page;
	}
		
	private List loadUsers() {
		try {
			owner.search.picResults = ApiService.searchPicturesByName(owner.search.userTimes, owner.search.searchEdit.getText().toString());
		} catch (ApiException e) {
			e.printStackTrace();
			// On failure, message 2 is kept in BestGirlApp.pendingMessage as well as sent, and the
			// previous picture results are returned unchanged.
			BestGirlApp.pendingMessage = Message.obtain(owner.search.config, 2);
			BestGirlApp.pendingMessage.sendToTarget();
		}
		return owner.search.picResults;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return loadUsers();
	}

	@Override
	protected void onPostExecute(Object result) {
		// page is an index into picResults and must lie within the loaded list.
		owner.search.new DetailThread(((UserRecord)owner.search.picResults.get(page)).getType(), page).start();
	}
}
