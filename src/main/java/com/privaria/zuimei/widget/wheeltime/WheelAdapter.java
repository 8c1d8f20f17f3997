package com.privaria.zuimei.widget.wheeltime;

/**
 * Source of the text items and their count that a wheel displays.
 */
public interface WheelAdapter {
	/**
	 * 根据索引返回条目文本
	 * @param index 索引
	 * @return 文本
	 */
	String getItem(int index);

	/**
	 * 返回条目个数.
	 * @return 条目个数
	 */
	int getItemsCount();

	/**
	 * 返回最长条目文本的长度.
	 * @return 文本长度
	 */
	int getMaximumLength();
}
