/*
 * Resets the plaza's scroll state, then opens the details screen with the grid adapter's items and
 * the tapped position.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击监听
 *
 */
final class PlazzaItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 构造方法
	 * @param plazza 主页
	 */
	PlazzaItemClickListener(BestGirlPlazza plazza) {
		this.plazza = plazza;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BestGirlPlazza.resetScroll(plazza);
		BestGirlDetails.launch(plazza.context, plazza.gridAdapter.getItems(), position);
	}
	
}
