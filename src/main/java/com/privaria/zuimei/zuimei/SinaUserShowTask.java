/*
 * Calls the Sina Weibo users/show endpoint in the background with the OAuth access token and uid,
 * and passes the exposure callback as the request's listener. Afterwards, on the UI thread, it
 * stores the uid, constructor token and the activity's nickname as an AccessInfo row. It then
 * calls ExposureActivity.onAccessInfoSaved.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaAccessToken;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

final class SinaUserShowTask extends AsyncTask{

	private ExposureActivity.ExposureCallback callback;
	
	private SinaOAuth oauth;
	
	private String uid;
	
	private String token;

	SinaUserShowTask(ExposureActivity.ExposureCallback exposureCallback, SinaOAuth oauth2,
			String userId, String userToken) {
		this.callback = exposureCallback;
		this.oauth = oauth2;
		this.uid = userId;
		this.token = userToken;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ExposureActivity.ExposureCallback listener = this.callback;
		SinaOAuth auth = this.oauth;
		// The request uses the token held by oauth, while the saved row uses the token passed to
		// the constructor.
		SinaAccessToken token = auth.getAccessToken();

		String uid = this.uid;
		
		OAuthParams oauthParams = new OAuthParams();
		oauthParams.add("access_token", token.getToken());
		oauthParams.add("uid", uid);

		String userShowUrl = SinaOAuth.API_BASE_URL + "users/show.json";

		OAuthDialog dialog = new OAuthDialog(auth);
		dialog.request(
				listener.outer.getApplicationContext(),
				userShowUrl, oauthParams, "GET", listener);
		// The null result is ignored, so onPostExecute saves the row without using anything from
		// the request.
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		AccessInfo a = new AccessInfo();
		a.setUserId(this.uid);
		a.setAccessToken(this.token);
		a.setAccessSecret("YOUR_SINA_APP_SECRET");
		a.setNickName(this.callback.outer.nickName);
		AccessInfoDao dao = new AccessInfoDao(
				this.callback.outer);
		// The dao must be opened before insert and is closed right after it.
		dao.open();
		dao.insert(a);
		dao.close();
		ExposureActivity.onAccessInfoSaved(this.callback.outer);
	}
}
