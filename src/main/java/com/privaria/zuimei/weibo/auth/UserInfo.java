/*
 * Serializable bean for one user's account data: an id, a token and token secret, a name, a
 * nickname, a profile URL, a screen name and an icon drawable. Every field has a setter, and all
 * but the id and the icon also have a getter. The accessors only assign and return values; nothing
 * validates them. Each field stays null until it is set.
 */
package com.privaria.zuimei.weibo.auth;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class UserInfo implements Serializable {

	private String userId;
	private String token;
	private String tokenSecret;
	private String userName;
	private String userNick;
	private String userUrl;
	private Drawable userIcon;
	
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	/**
	 * screenName is stored apart from userName and userNick; this class sets no link between the
	 * three.
	 */
	private String screenName;

	public String getToken() {
		return token;
	}

	public void setUserIcon(Drawable drawable) {
		this.userIcon = drawable;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

}
