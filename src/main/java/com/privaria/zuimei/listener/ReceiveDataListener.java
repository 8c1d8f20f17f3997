package com.privaria.zuimei.listener;

/**
 * 主界面控件数据接口
 */
public interface ReceiveDataListener {
	/**
	 * 获取高级搜索控件数据
	 * 
	 * @param what
	 * @param obj
	 */
	public void ReceiveData(int what, Object obj);
}
