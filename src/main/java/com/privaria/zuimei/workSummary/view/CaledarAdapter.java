package com.privaria.zuimei.workSummary.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 定制View显示
 */
public interface CaledarAdapter {
	/**
	 * 返回日历条目的显示的View
	 * @param convertView  可复用的view
	 * @param parent  父容器
	 * @param bean  日历条目数据
	 * @return 条目View
     */
	View getView(View convertView, ViewGroup parent, CalendarBean bean);

}
