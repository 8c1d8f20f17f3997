package com.privaria.zuimei;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.net.ApiException;
import com.privaria.zuimei.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The calls of the lucky-draw screen (SmartActivity) to the draw server: the network check, the
 * registration of a user and the entry of a mobile number into a draw. Each call answers the
 * server's reply text, or null when the server could not be reached.
 */
final class NetworkHelper {

	private static final String SERVER = "http://server.example/draw/";

	private NetworkHelper() {
	}

	/** The network in use, or null when the device is offline. */
	static NetworkInfo getActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) SoftApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/** Registers a user; the server answers "8" when the account was made. */
	static String register(String userName, String password) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		return post("register.php", params);
	}

	/** Enters mobile into the draw named by from; "1" entered, "8" the number took part already. */
	static String addDraw(String userName, String mobile, String from) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("from", from));
		return post("adddraw.php", params);
	}

	private static String post(String call, ArrayList<NameValuePair> params) {
		try {
			String reply = new HttpRequester().post(SERVER + call, params).readContent();
			return reply == null ? null : reply.trim();
		} catch (ApiException e) {
			Log.e("NetworkHelper", call, e);
			return null;
		}
	}
}
