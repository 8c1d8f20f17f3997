/*
 * Declares one callback that receives a hidden flag and a WechatView.
 */
package com.privaria.zuimei.wechat.exchange;

public interface KeyboardControllListener {
	public void keyboardControll(boolean isHidden, WechatView dialog);
}
