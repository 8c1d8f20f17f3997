package com.privaria.zuimei.http;

/**
 * @类描述： http请求响应监听器
 */
public interface HttpResponseListener {
	/**
	 * 开始执行时的回调
	 */
	void onStart();

	/**
	 * 执行成功之后的回调
	 * 
	 * @param statusCode
	 * @param content
	 */
	void onSuccess(int statusCode, String content);

	/**
	 * 执行失败时的回调
	 * 
	 * @param error
	 * @param content
	 */
	void onFailure(Throwable error, String content);

	/**
	 * 执行完毕之后的回调
	 */
	void onFinish();
}
