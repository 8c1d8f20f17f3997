/*
 * Declares an empty final class with no fields or methods.
 */
package com.privaria.zuimei.weibo.auth;

public final class WeiboSdkInfo {
}
