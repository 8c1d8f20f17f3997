package com.privaria.zuimei.listener;

import com.privaria.zuimei.bo.Func;

/**
 * FormTab页控件逻辑
 */
public interface TableSpinnerSelectListener {
	/**
	 * @param value
	 *            选中项
	 * @param position
	 *            位置
	 * @param Key
	 *            别名
	 * @param formviewPositon
	 *            被动下拉框表格ID
	 */
	void itemSelect(Func value, int position, String Key, String formviewPositon);
}
