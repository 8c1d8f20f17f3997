/*
 * Holds the result format choice, XML or JSON, that WeiboApi passes to WeiboRequest.
 */
package com.privaria.zuimei.weibo.auth;

public final class ApiFormats {

	public enum ResultType {
		ResultType_Xml, ResultType_Json
	}

}
