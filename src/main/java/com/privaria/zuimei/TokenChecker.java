/*
 * Checks stored logins for four sharing services and clears those judged expired. startChecks
 * launches one background thread per service; the threads share only the Context and the cleared
 * flags, and none is joined, so startChecks returns before any result. The Sina and Renren threads
 * read a lifetime from a server response and treat under 3600 as expired, while the Tencent and QQ
 * Zone threads compare a saved time in SharedPreferences with the clock.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

/**
 * \brief 用于检查Token，超时则清除
 *
 */
public final class TokenChecker {
	/**
	 * Used by every thread for SharedPreferences, the Sina database and the account cleaners.
	 */
	private Context context = null;
	// 用于确认是否清除了
	private boolean sinaCleared = false;
	private boolean tencentCleared = false;
	private boolean qqZoneCleared = false;
	
	public TokenChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * \brief 解析过期时间
	 * \param res 待解析的字符串
	 * \return 成功则返回过期时间，失败返回0
	 */
	private static int parseExpireIn(String res) {
		int expireIn = 0;
		JSONObject json;
		try {
			json = new JSONObject(res);
			// getInt also accepts a numeric string such as "7200"; a missing key throws and leaves
			// 0.
			expireIn = json.getInt("expire_in");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return expireIn;
	}
	
	/**
	 * \brief 开始检查更新
	 */
	public final void startChecks() {
		// 4个线程检查
		new SinaTokenCheckThread().start();
		new TencentTokenCheckThread().start();
		new RenrenTokenCheckThread().start();
		new QqZoneTokenCheckThread().start();
	}
	
	/**
	 * \class SinaTokenCheckThread
	 * \brief 用于新浪微博检查
	 */
	final class SinaTokenCheckThread extends Thread {
		private TokenChecker owner;
		SinaTokenCheckThread() {
			owner = TokenChecker.this;
		}
		
		@Override
		public final void run() {
			AccessInfo latestAccessInfo = AuthHelper.getLatestAccessInfo(
					owner.context);
			// If the request fails without a server answer (error code -1), the check stops here and
			// the Sina account is kept; a token the server refuses parses to 0 and is cleared.
			String res = "";
			// Null means no Sina login is stored, so the thread does nothing.
			if (latestAccessInfo != null) {
				AuthRequest authRequest = new AuthRequest(latestAccessInfo
						.getAccessToken(), latestAccessInfo
						.getAccessSecret());
				// The stored token pair is set on the SinaOAuth instance and read back for the
				// access_token parameter.
				SinaOAuth sinaOAuth = SinaOAuth.getInstance();
				sinaOAuth.setAuthRequest(authRequest);
				OAuthParams params = new OAuthParams();
				params.add("access_token", sinaOAuth.getAuthRequest().getAccessToken());
				Log.d("CheckToken", "checking sina token");
				try {
					// On a WeiboException with any code other than -1, res stays empty and goes on
					// to parseExpireIn.
					res = sinaOAuth.request(owner.context, ApiConstants.sinaCheckUrl,
							params, "POST");
					Log.d("CheckToken","res:"+res);
				} catch (WeiboException e) {
					e.printStackTrace();
					if (e.getErrorCode() == -1) {
						return;
					}
				}
				int expireIn = parseExpireIn(res);
				// Any value below 3600 clears: 3599 clears the account, 3600 keeps it.
				if ( expireIn < 3600 ) {
					owner.sinaCleared = true;
					// 清除Sina帐号信息 
					Log.d("CheckToken", "clear sina accessinfo");
					AccessInfoDao dao = new AccessInfoDao(owner.context);
					dao.open();
					dao.clearAll();
					dao.close();
				}
			}
		}
	}
	
	/**
	 * \class TencentTokenCheckThread
	 * \brief 腾讯微博检查
	 */
	final class TencentTokenCheckThread extends Thread {
		private TokenChecker owner;
		
		TencentTokenCheckThread() {
			owner = TokenChecker.this;
		}
		
		@Override
		public final void run() {
			Long deltaTime = 0L, currentTime = 0L;
			SharedPreferences prefs = owner.context.getSharedPreferences(
					ApiConstants.tencentPrefsName, Context.MODE_PRIVATE);
			// A missing time key reads as 0, which is taken to mean no Tencent login was saved.
			Long lastTime = prefs.getLong(ApiConstants.tencentTimeKey, 0);
			if ( lastTime == 0) {
				Log.d("CheckToken", "no tecent weibo info");
			}
			else {
				currentTime = System.currentTimeMillis();
				// Milliseconds since the saved time; a saved time in the future gives a negative
				// value, so nothing is cleared.
				deltaTime = currentTime - lastTime;
				Log.d("CheckToken", "tencent weibo deltaTime:"+String.valueOf(deltaTime));
				// Clears once more than 1292400000 ms have passed; exactly that amount keeps the
				// login.
				if ( deltaTime > 1292400000 && lastTime != 0) {
					Log.d("CheckToken", "clear tecent weibo user");
					// 清除腾讯微博过期信息
					owner.tencentCleared = true;
					TencentAccountCleaner tac = new TencentAccountCleaner(owner.context);
					tac.clearAccessInfo();
					tac.clearPreferences();
					// Also empties the whole Tencent preferences file, including the time key, so
					// the next check takes the no-info branch.
					SharedPreferences.Editor editor = prefs.edit();
					editor.clear();
					editor.commit();
				}
			}
		}
	}
	
	/**
	 * \class RenrenTokenCheckThread
	 * \brief 人人网检查
	 */
	final class RenrenTokenCheckThread extends Thread {
		private TokenChecker owner;
		
		RenrenTokenCheckThread() {
			owner = TokenChecker.this;
		}
		
		@Override
		public final void run() {
			// Parameters follow renrenTokenUrl directly, so that constant has to end where the
			// query begins; the request asks for a client-credentials token, not the stored user
			// token.
			String str = ApiConstants.renrenTokenUrl + "client_id=" + ApiConstants.renrenClientId
					+ "&client_secret=" + ApiConstants.renrenClientSecret
					+ "&redirect_uri=" + ApiConstants.renrenRedirectUri
					+ "&grant_type=client_credentials";
			HttpURLConnection conn = null;
			BufferedReader bufferedReader = null;
			try {
				URL url = new URL(str);
				conn = (HttpURLConnection)url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				// An HTTP error status makes getInputStream throw IOException, which the outer
				// catch logs, so nothing is cleared.
				bufferedReader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer stringBuffer = new StringBuffer();
				String current = null;
				while ((current = bufferedReader.readLine()) != null) {
					stringBuffer.append(current);
				}
				Log.d("CheckToken", "RenrenCheckThread:"+stringBuffer.toString());
				JSONObject json;
				String expire = "";
				try {
					json = new JSONObject(stringBuffer.toString());
					// getString also returns a numeric expires_in as text, e.g. 2592000 becomes
					// "2592000".
					expire = json.getString("expires_in");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If the body did not parse, expire is still empty. Integer.valueOf then throws
				// NumberFormatException, which the catch below takes, so nothing is
				// cleared.
				Integer intexp = Integer.valueOf(expire);
				// Same threshold as Sina: a lifetime under 3600 clears the Renren login.
				if ( intexp.intValue() < 3600 ) {
					// 清除人人网帐号
					Log.d("CheckToken", "clear Renren info");
					RenrenAccountCleaner rac = new RenrenAccountCleaner(owner.context);
					rac.clearAccessInfo();
					rac.clearPreferences();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
	
	/**
	 * \class QqZoneTokenCheckThread
	 * \brief Q+检查
	 */
	final class QqZoneTokenCheckThread extends Thread {
		private TokenChecker owner;
		
		QqZoneTokenCheckThread() {
			owner = TokenChecker.this;
		}
		
		@Override
		public final void run() {
			Long currentTime = 0L;
			SharedPreferences prefs = owner.context.getSharedPreferences(
					ApiConstants.qqZonePrefsName, Context.MODE_PRIVATE);
			Long lastTime = prefs.getLong(ApiConstants.qqZoneTimeKey, 0);
			if ( lastTime == 0) {
				Log.d("CheckToken", "no qqzone weibo info");
			}
			else {
				Long oldtime = lastTime;
				Log.d("CheckToken", "qqzone oldtime:"+oldtime);
				currentTime = System.currentTimeMillis();
				Log.d("CheckToken", "now:"+currentTime);
				// 30*24*3600*1000L is 2592000000 ms, 30 days; the L makes the last product long,
				// since 2592000000 exceeds the int maximum 2147483647.
				Long maxTime = oldtime + 30*24*3600*1000L;
				Log.d("CheckToken", "maxTime:"+maxTime);
				// 过期一个月清除
				if ( currentTime > maxTime) {
					Log.d("CheckToken", "clear qqzone user");
					// 清除Q+帐号信息
					owner.qqZoneCleared = true;
					// Besides the QQ Zone preferences, the "user_login_info" file is emptied too.
					SharedPreferences usrinfoPrefs = owner.context.getSharedPreferences("user_login_info",
							Context.MODE_PRIVATE);
					// Clearing the QQ Zone file removes the time key, so later checks read 0 and
					// stop.
					SharedPreferences.Editor editor1 = prefs.edit();
					editor1.clear();
					editor1.commit();
					SharedPreferences.Editor editor2 = usrinfoPrefs.edit();
					editor2.clear();
					editor2.commit();
				}
			}
		}
	}
}
