package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.os.Message;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserRecord;

import java.util.List;

/**
 * Loads account records in the background, then starts a RecordLoadThread for the record at page.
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
			owner.search.records = ApiService.getAccountInfo(owner.search.accountKey);
		} catch (ApiException e) {
			e.printStackTrace();
			// On failure, message 2 is kept in BestGirlApp.pendingMessage as well as sent, and the
			// previous records list is returned unchanged.
			BestGirlApp.pendingMessage = Message.obtain(owner.search.handler, 2);
			BestGirlApp.pendingMessage.sendToTarget();
		}
		return owner.search.records;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return loadUsers();
	}

	@Override
	protected void onPostExecute(Object result) {
		// page is an index into records and must lie within the loaded list.
		owner.search.new RecordLoadThread(((UserRecord)owner.search.records.get(page)).getType(), page).start();
	}
}
