package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.Help;

import java.util.List;

/** Loads the help questions from the server into BestGirlHelpInfo's list, all collapsed. */
final class LoadHelpInfoTask extends AsyncTask<Void, Void, List> {
	private BestGirlHelpInfo activity;

	LoadHelpInfoTask(BestGirlHelpInfo activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		try {
			return ApiService.getHelp();
		} catch (ApiException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List list) {
		if (list == null) return;
		activity.items = list;
		for (Object help : list) {
			activity.adapter.addItem((Help) help);
		}
		activity.adapter.resetExpanded();
		activity.adapter.notifyDataSetChanged();
	}
}
