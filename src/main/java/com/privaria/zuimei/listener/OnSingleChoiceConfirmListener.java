/*
 * Callback receiving a single-choice dialog's chosen name, code and state, or a search code.
 */
package com.privaria.zuimei.listener;

/**
 * 单选框确定事件接口
 */
public interface OnSingleChoiceConfirmListener {
	public void OnConfirm(String name, String code, boolean isCheck);

	public void fuzzySearch(String code);  //模糊查询
}
