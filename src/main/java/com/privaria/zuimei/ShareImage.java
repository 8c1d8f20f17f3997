package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthCallback;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthException;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Shares the picture the editor saved last (BitmapStore.mFilePath): one button a network. A
 * network that is bound opens its share screen at once; otherwise its sign-in comes first and the
 * share screen follows it. Message 2 of the handler shows the progress dialog, 3 hides it, 5 says
 * the server could not be reached. The Tencent weibo sign-in fetches a request token (polled once
 * a second, ten times at most) before its page opens; the receiver hears how the Tencent and Renren
 * sign-ins end.
 */
public class ShareImage extends BaseActivity implements View.OnClickListener {
	static ShareImage activeInstance;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				progressDialog.show();
			} else if (msg.what == 3) {
				progressDialog.dismiss();
			} else if (msg.what == 5) {
				Toast.makeText(appContext, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();
			}
		}
	};
	private ProgressDialog progressDialog;
	String pendingUrl;
	String sinaUserName;
	WeiboApi tencentAuthorizer;
	String pendingSource;
	String pendingText;
	int countdown;
	Runnable countDownTask;
	private ShareImageReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image);
		appContext = this;
		activity = this;
		activeInstance = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.sharing));
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapStore.loadBitmap(BitmapStore.mFilePath));
		findViewById(R.id.shareto_xinlang_button).setOnClickListener(this);
		findViewById(R.id.shareto_renren_button).setOnClickListener(this);
		findViewById(R.id.shareto_baidu_button).setOnClickListener(this);
		findViewById(R.id.qq_zone_button).setOnClickListener(this);
		findViewById(R.id.shareto_tenxun_button).setOnClickListener(this);
		receiver = new ShareImageReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.weibo.techface.getTencent_verifier"));
		registerReceiver(receiver, new IntentFilter("com.weibo.techface.getRenren_access_token"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (activeInstance == this) {
			activeInstance = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareto_xinlang_button:
			if (AuthHelper.getLatestAccessInfo(this) != null) {
				shareToXinlangWeibo();
			} else {
				pendingUrl = SinaOAuth.serverUrl;
				new SinaOAuthStartRunnable(this).run();
			}
			break;
		case R.id.shareto_renren_button:
			if (!new RenrenAccountCleaner(this).getAccounts().isEmpty()) {
				shareToRenren();
			} else {
				Intent intent = new Intent().setClassName(this, "com.privaria.zuimei.zuimei.RenrenWebViewActivity");
				startActivity(intent.putExtra("url", "https://graph.renren.com/oauth/authorize?client_id="
						+ "YOUR_RENREN_API_KEY&redirect_uri=http://graph.renren.com/oauth/login_success.html"
						+ "&response_type=token&scope=photo_upload"));
			}
			break;
		case R.id.shareto_baidu_button:
			if (PreferenceManager.getDefaultSharedPreferences(this).getString("BAIDU_TOKEN", null) != null) {
				shareToBaidu();
			} else {
				Intent intent = new Intent(this, BaiduLoginActivity.class);
				intent.putExtra("thisLarge", BitmapStore.mFilePath);
				startActivity(intent);
			}
			break;
		case R.id.shareto_tenxun_button:
			if (tencentAccount() != null) {
				shareToTencentWeibo();
			} else {
				tencentAuthorizer = WeiboApiHolder.getInstance();
				countdown = 10;
				countDownTask = new ShareImageCountdownRunnable(this);
				new Thread(new ShareImageTokenRefresher(this)).start();
				handler.postDelayed(countDownTask, 1000L);
			}
			break;
		case R.id.qq_zone_button:
			startShare(ShareToQQzone.class, new Intent());
			break;
		}
	}

	/** Opens a sign-in page, the address in the extra "url". */
	final void startAuthActivity(String url, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void startShare(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		intent.putExtra("thisLarge", BitmapStore.mFilePath);
		startActivityForResult(intent, 1);
	}

	final void shareToXinlangWeibo() {
		AccessInfo info = AuthHelper.getLatestAccessInfo(this);
		startShare(ShareToXinlangWeibo.class, new Intent().putExtra("access_info", info));
	}

	/** The Tencent weibo account bound last, or null. */
	private UserInfo tencentAccount() {
		TencentAccountCleaner accounts = new TencentAccountCleaner(this);
		List<UserInfo> list = accounts.getAccounts(false);
		accounts.close();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	final void shareToTencentWeibo() {
		UserInfo user = tencentAccount();
		startShare(ShareToTencentWeibo.class, new Intent().putExtra("accessToken", user.getTokenSecret())
				.putExtra("accessSecret", user.getUserName()));
	}

	final void shareToRenren() {
		startShare(ShareToRenren.class, new Intent());
	}

	final void shareToBaidu() {
		startShare(ShareToBaidu.class, new Intent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}

	/** Hears how the Sina sign-in ends, then the profile of the signed-in user. */
	final class SinaAuthListener implements OAuthCallback, OAuthDialog.OAuthCallback {
		final ShareImage shareImage = ShareImage.this;

		@Override
		public void onComplete(Bundle values) {
			handler.sendEmptyMessage(3);
			new SinaShareImageTask(this, SinaOAuth.getInstance(), values.getString("uid"),
					values.getString("access_token")).execute();
		}

		@Override
		public void onResponse(String response) {
			try {
				sinaUserName = new JSONObject(response).getString("screen_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(WeiboException e) {
			e.printStackTrace();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			handler.sendEmptyMessage(3);
			handler.sendEmptyMessage(5);
		}

		@Override
		public void onOAuthException(OAuthException e) {
			handler.sendEmptyMessage(3);
			handler.sendEmptyMessage(5);
		}

		@Override
		public void onCancel() {
			handler.sendEmptyMessage(3);
		}
	}
}
