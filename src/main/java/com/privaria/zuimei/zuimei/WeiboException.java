package com.privaria.zuimei.zuimei;

/**
 * 微博异常类
 */
public final class WeiboException extends Exception {
}
