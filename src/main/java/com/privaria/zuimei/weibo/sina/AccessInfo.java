/*
 * Holds one stored account as four plain strings: user id, access token, access secret and
 * nickname. Any of them may be null. AccessInfoDao writes one instance as a row of the accessinfo
 * table, and queryAll rebuilds instances from rows.
 */
package com.privaria.zuimei.weibo.sina;

import java.io.Serializable;

public final class AccessInfo implements Serializable

{

	private String userId;

	private String accessToken;

	private String accessSecret;

	private String nickName;



	public final String getUserId()

	{

		return this.userId;

	}



	public final void setUserId(String userId)

	{

		this.userId = userId;

	}



	public final String getAccessToken()

	{

		return this.accessToken;

	}



	public final void setAccessToken(String accessToken)

	{

		this.accessToken = accessToken;

	}



	public final String getAccessSecret()

	{

		return this.accessSecret;

	}



	public final void setAccessSecret(String accessSecret)

	{

		this.accessSecret = accessSecret;

	}



	public final String getNickName()

	{

		return this.nickName;

	}



	public final void setNickName(String nickName)

	{

		this.nickName = nickName;

	}

}
