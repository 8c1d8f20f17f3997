/*
 * A mutable holder for the same four account strings as AccessInfo, but it is not Serializable.
 * Every field starts null and changes only through its setter. userId has a setter and no getter.
 */
package com.privaria.zuimei.weibo.sina;

/**
 * 用户信息
 */
public final class UserInfo {
	
	private String userId;//^"-UserId-^"φ(゜▽゜*)♪
	private String accessToken;//^"-accessToken-^"φ(゜▽゜*)♪
	private String accessSecret;//^"-accessSecret-^"φ(゜▽゜*)♪
	private String nickName;//^"-用户昵称-^"φ(゜▽゜*)♪

	public final String getAccessToken() {
		return this.accessToken;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}



	public final String getAccessSecret()

	{

		return this.accessSecret;

	}

	public final void setAccessToken(String accessToken)

	{

		this.accessToken = accessToken;

	}



	public final String getNickName()

	{

		return this.nickName;

	}



	public final void setAccessSecret(String accessSecret)

	{

		this.accessSecret = accessSecret;

	}



	public final void setNickName(String nickName)

	{

		this.nickName = nickName;

	}

}
