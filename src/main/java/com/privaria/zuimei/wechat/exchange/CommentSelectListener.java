/*
 * Defines the callback fired when a comment or reply is tapped or long-pressed.
 */
package com.privaria.zuimei.wechat.exchange;

public interface CommentSelectListener {
	/**
	 * 点击或者长按评论或者回复时调用该接口
	 * 
	 * @param str
	 */
	public void commentSelect(String str, WechatView wechatview);
}
