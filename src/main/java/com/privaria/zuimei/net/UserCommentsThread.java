/*
 * 在独立线程里把用户评论和一组设备、客户端信息发到统计服务：run() 按构造时传入的值拼出九个名值对，再交给 HttpRequester.post。请求失败时 ApiException
 * 只打印堆栈，不重试，也不通知调用者。
 */
package com.privaria.zuimei.net;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final/* package */class UserCommentsThread extends Thread {

	private String uuid = null;

	private String imei = null;

	private String tmsi = null;

	private String gameId = null;

	private String clientVersion = null;

	private String mobileModel = null;

	private String mobileNumber = null;

	private String vendor = null;

	private String comments = null;

	UserCommentsThread(String _uuid, String _imei, String _tmsi, String _gameId, String _clientVersion, String _mobileModel, String _mobileNumber, String _vendor,
			String _comments) {
		uuid = _uuid;
		imei = _imei;
		tmsi = _tmsi;
		gameId = _gameId;
		clientVersion = _clientVersion;
		mobileModel = _mobileModel;
		mobileNumber = _mobileNumber;
		vendor = _vendor;
		comments = _comments;
	}

	@Override
	public final void run() {
		HttpRequester request = new HttpRequester();
		// 参数名都是小写（gameid、clientversion、mobilemodel 等），和字段名不同；值原样传出，不做任何检查。
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("uuid", uuid));
		parameters.add(new BasicNameValuePair("imei", imei));
		parameters.add(new BasicNameValuePair("tmsi", tmsi));
		parameters.add(new BasicNameValuePair("gameid", gameId));
		parameters.add(new BasicNameValuePair("clientversion", clientVersion));
		parameters.add(new BasicNameValuePair("mobilemodel", mobileModel));
		parameters.add(new BasicNameValuePair("mobilenumber", mobileNumber));
		parameters.add(new BasicNameValuePair("vendor", vendor));
		parameters.add(new BasicNameValuePair("comments", comments));

		try {
			request.post("http://stats.example/userstatnew/comments.php", parameters);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
