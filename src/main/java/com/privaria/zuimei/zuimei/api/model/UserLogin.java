/*
 * Carries an account and passwd pair as plain strings. Both are null until set and are stored
 * exactly as given, with no trimming or checking.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserLogin {

	private String account;
	private String passwd;
	public final String getAccount() {
		return account;
	}
	public final void setAccount(String account) {
		this.account = account;
	}
	public final String getPasswd() {
		return passwd;
	}
	public final void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	@Override
	public final String toString() {
		return "UserMsg [account=" + account + ", passwd=" + passwd + "]";
	}

	
}
