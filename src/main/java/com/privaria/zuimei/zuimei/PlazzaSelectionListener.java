/*
 * Debounces selection changes. Each selection stores its position and replaces any pending message
 * 0 with one delayed 1000 ms, so the handler acts only after a second without a new selection.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主页选中监听
 *
 */
final class PlazzaSelectionListener implements AdapterView.OnItemSelectedListener {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 构造方法
	 * @param plazza 主页
	 */
	PlazzaSelectionListener(BestGirlPlazza plazza) {
		this.plazza = plazza;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		plazza.handlerPosition = position;
		plazza.handler.removeMessages(0);
		plazza.handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
