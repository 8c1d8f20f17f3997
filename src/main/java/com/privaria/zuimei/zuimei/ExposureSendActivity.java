/*
 * Lets the user edit and post a share message, prefilled from the "name" extra, the current time
 * and a download link. The "what" extra picks the channel. With 0 the post goes through SinaOAuth
 * and OAuthDialog, and the results come back to onComplete and onError. With 1 the post goes
 * through WeiboApi with the stored token, and a result code goes to handler. Both channels run on
 * a background thread once the progress dialog is shown, and onComplete moves its success handling
 * onto the main thread.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.TokenReader;
import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuth2Authorizer;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthManager;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExposureSendActivity extends Activity implements View.OnClickListener, OAuthDialog.OAuthCallback{	
	BestGirlApp app;
	
	private int shareType;
	private String userName;
	private WeiboApi shareClient;
	
	EditText contentEdit;
	ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_exposure_send);
		Bundle extras = this.getIntent().getExtras();
		// A missing "what" extra gives 0, the SinaOAuth path; for values other than 0 and 1 the
		// send button does nothing.
		shareType = extras.getInt("what", 0);
		userName = extras.getString("name");
		shareClient = WeiboApiHolder.getInstance();
		app = (BestGirlApp)getApplication();
		
		// Cancelable, so the user can close it with back while a post is running.
		progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.sharing));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.button_sendto).setOnClickListener(this);
		
		// Formats the current time with the device's default locale and time zone, as
		// SimpleDateFormat(String) does.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		contentEdit = (EditText)findViewById(R.id.shareto_edittext);
		contentEdit.setText("亲，快来“最美女孩”为我加油吧！我的昵称是@"+
				 userName +"，"+ date +"下载地址：http://cdn.app.example/lmstation/Beauty/Beauty.apk");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	final class WeiboPostRunnable implements Runnable{
		private ExposureSendActivity activity = ExposureSendActivity.this;
		
		@Override
		public final void run() {
			// Stays -1 unless the reply parses as JSON whose "msg" is exactly "ok"; a missing
			// "msg" throws JSONException and also leaves -1.
			int what = -1;
			
			String content = activity.contentEdit.getText().toString();
			Log.v("share ", "msg is: "+content.toString());
			String response;			//获取服务器端返回的json数据
			response = WeiboApi.requestJsonNoExtra(activity.shareClient.getStoredAccessToken(), activity.shareClient.getStoredAccessTokenSecret(), content);
			
			try {
				JSONObject jobject = new JSONObject(response);
				if("ok".equals(jobject.getString("msg"))){	
					what = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
				Log.e("WeiboPub", "ERROR" + e.getCause());
			}
			
			// The handler gets 1 for success and -1 for any failure; nothing is retried.
			activity.handler.sendEmptyMessage(what);
		}
	}
	
	/**
	 * Receives the result codes from WeiboPostRunnable.
	 */
	Handler handler = new PublishResultHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sendto:
			if (shareType == 0) {	//新浪分享
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.sharing));
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
				
				new Thread(new SinaShareRunnable()).start();
			} else if (shareType == 1) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.sharing));
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
				}
				// Only this path checks the network first; when offline it shows a toast and
				// leaves the switch before the dialog or the thread starts.
				if (!AuthHelper.isNetworkAvailable(this)) {
					Toast.makeText(this, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();
					break;
				}
				progressDialog.show();
				
				new Thread(new WeiboPostRunnable()).start();
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		default:break;
		}
	}
	
	final class SinaShareRunnable implements Runnable{
		private ExposureSendActivity activity = ExposureSendActivity.this;
		
		@Override
		public final void run() {
			SinaOAuth objOAuth = SinaOAuth.getInstance();
			
			TokenReader reader = new TokenReader(activity);
			// The stored token and secret go onto the shared SinaOAuth instance before the reader
			// is closed and before either request uses objOAuth.
			AuthRequest authReq = new AuthRequest(reader.getAccessToken(), reader.getAccessSecret());
			objOAuth.setAuthRequest(authReq);
			reader.close();
			
			String content = activity.contentEdit.getText().toString();
			{
				String source = SinaOAuth.getSource();
				OAuthParams params = new OAuthParams();
				OAuthManager.setAuthorizer(new OAuth2Authorizer());
				params.add("source", source);
				params.add("status", content);
				String location = "";
				if(!TextUtils.isEmpty(location)){
					params.add("lon", location);
				}
				if(!TextUtils.isEmpty(location)){
					params.add("lat", location);
				}
				String url = SinaOAuth.SERVER + "statuses/update.json";
				// The activity is passed both as the context and as the OAuthCallback, so success
				// reaches onComplete.
				new OAuthDialog(objOAuth).request(activity, url, params, "POST", activity);
			} // OAuthDialog hands a WeiboException to the callback
			
			// Byte length exceeds char length only when some char needs more than one byte in the
			// default charset. For example, "加油" is 2 chars but 6 UTF-8 bytes, so the second
			// request sends percent-encoded text while the first sent it raw.
			if(content.getBytes().length != content.length()){
				try {
					content = URLEncoder.encode(content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			{
				String source = SinaOAuth.getSource();
				OAuthParams params = new OAuthParams();
				OAuthManager.setAuthorizer(new OAuth2Authorizer());
				params.add("source", source);
				params.add("status", content);
				String location = "";
				if(!TextUtils.isEmpty(location)){
					params.add("lon", location);
				}
				if(!TextUtils.isEmpty(location)){
					params.add("lat", location);
				}
				// Same parameters as the first request, sent to statuses/upload.json with the
				// status that may now be encoded.
				String url = SinaOAuth.SERVER + "statuses/upload.json";
				new OAuthDialog(objOAuth).request(activity, url, params, "POST", activity);
			} // OAuthDialog hands a WeiboException to the callback
		}
	}
	
	@Override
	public final void onComplete(String msg) {		
		// The msg text is not used; runOnUiThread runs PublishSuccessRunnable at once when called
		// on the main thread and posts it there from any other thread.
		runOnUiThread(new PublishSuccessRunnable(this));
	}
	
	/**
	 * Calls ApiService.postFlagWithFourIds with the current location and fixed arguments; the
	 * result is discarded and API errors are only printed.
	 */
	final class LoadExposuresThread extends Thread{
		private ExposureSendActivity activity = ExposureSendActivity.this;
		
		@Override
		public final void run(){
			try {
				ApiService.postFlagWithFourIds(activity.app.getLocation(), 1, 10, 0, 0);
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A WeiboException from either request ends here with no change to the screen.
	 */
	@Override
	public final void onError(WeiboException e) {
	}
}
