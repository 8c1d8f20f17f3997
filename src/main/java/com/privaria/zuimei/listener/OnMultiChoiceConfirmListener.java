/*
 * Callback receiving a multi-choice dialog's check states or a fuzzy-search code.
 */
package com.privaria.zuimei.listener;

/**
 * 多选框确定事件接口,若只有模糊查询,并无数据返回
 */
public interface OnMultiChoiceConfirmListener {
	public void OnConfirm(boolean[] isCheck); //点击确定后所有的选中状态

	public void fuzzySearch(String code);  //模糊查询
}
