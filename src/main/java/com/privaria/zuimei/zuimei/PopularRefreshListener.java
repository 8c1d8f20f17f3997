/*
 * Pull-to-refresh listener for BestGirlPopular that loads the page and page size fixed when the
 * listener was built.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class PopularRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private BestGirlPopular popular;
	private int page;
	private int pageSize;

	PopularRefreshListener(BestGirlPopular popular, int page,
			int pageSize) {
		this.popular = popular;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public final void onRefresh(int status) {
		Log.i("TAG", "refresh to loading data");
		// The status argument is ignored, and each pull creates a fresh task because an AsyncTask
		// instance can run only once.
		this.popular.new PopularLoadTask(page, true, pageSize)
				.execute(new String[] { "0" });
	}

}
