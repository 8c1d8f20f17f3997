/*
 * Refreshes the search activity's basicResults in the background using imgTimes. Then, on the UI
 * thread, it opens BestGirlUserBrowse for the UserSearch at the stored position, passing its id as
 * "ID".
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserSearch;

import java.util.List;

final class UserBrowseLoadTask extends AsyncTask {
	
	private int position;

	private SearchItemClickListener owner;

	UserBrowseLoadTask(SearchItemClickListener listener, int position) {
		this.owner = listener;
		this.position = position;
	}
	
	private List loadBrowseList() {
		try {
			// The fetched list replaces basicResults on the search activity itself, not just the
			// task result.
			owner.search.basicResults = ApiService.searchUsersById(owner.search.imgTimes);
		} catch (ApiException e) {
			e.printStackTrace();
			// On ApiException the toast handler gets message 2, and basicResults keeps its previous
			// value, so the browse opens from that list.
			BestGirlApp.pendingMessage = Message.obtain(owner.search.config, 2);
			BestGirlApp.pendingMessage.sendToTarget();
		}
		return owner.search.basicResults;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return loadBrowseList();
	}

	@Override
	protected void onPostExecute(Object result) {
		List list = owner.search.basicResults;
		// Nothing opens if the list is null or the position falls outside it. For example,
		// position 3 with a list of size 3 returns here.
		if (list == null || position < 0 || position >= list.size()) {
			return;
		}
		Intent intent = new Intent(owner.search, BestGirlUserBrowse.class);
		intent.putExtra("ID", ((UserSearch)list.get(position)).getId());
		owner.search.startActivity(intent);
	}
}
