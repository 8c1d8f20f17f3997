/*
 * Pairs one UserPrivateMsg with a status string, both null until set. getUserPrivateMsg returns
 * the stored reference itself, so changes made through it also change the object held here.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class PrivateMsgStatus {
	private UserPrivateMsg userPrivateMsg;
	private String msgStatus;
	public final UserPrivateMsg getUserPrivateMsg() {
		return userPrivateMsg;
	}
	public final void setUserPrivateMsg(UserPrivateMsg userPrivateMsg) {
		this.userPrivateMsg = userPrivateMsg;
	}
	public final void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}
	public final String getMsgStatus() {
		return msgStatus;
	}
	public final String toString() {
		return "PrivateMsgStatus [userPrimsgAll=" + userPrivateMsg
				+ ", msgStatus=" + msgStatus + "]";
	}
}
