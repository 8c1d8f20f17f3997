/*
 * Callback telling the caller whether a data submission succeeded.
 */
package com.privaria.zuimei.listener;

/**
 * 提交数据回调接口
 */
public interface SubmitDataListener {
	public void submitReceive(boolean isSuceess);
}
