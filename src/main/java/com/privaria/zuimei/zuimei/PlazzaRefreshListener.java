/*
 * On pull-to-refresh, starts an ItemLoadTask for the category selected in the title adapter, with
 * the item count from before the refresh. The category is also passed as the execute argument.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

/**
 * 主页刷新监听
 *
 */
final class PlazzaRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 构造方法
	 * @param plazza 主页
	 */
	PlazzaRefreshListener(BestGirlPlazza plazza) {
		this.plazza = plazza;
	}
	
	@Override
	public final void onRefresh(int oldItemCount) {
		Log.i("TAG", "refresh to loading data");
		UserIdentity category = plazza.titleAdapter.getCurrentItem();
		plazza.new ItemLoadTask(category, oldItemCount).execute(category);
	}
	
}
