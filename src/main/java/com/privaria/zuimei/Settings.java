/*
 * Shows and manages the share-account bindings (tengxun, xinlang, Renren and Baidu), plus version,
 * update-check and feedback entries, on one preference screen. onCreate loads the first stored
 * account of each kind into nickname fields, and onResume reloads the Baidu binding and turns
 * those fields into preference summaries. A click on an account opens a change/delete dialog when
 * a nickname is held, and otherwise starts that service's login flow. Login results return through
 * callbacks, broadcasts and the helper methods here, all of which update the same fields.
 */
package com.privaria.zuimei;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.TencentAccountStoreProvider;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenDbHelper;
import com.privaria.zuimei.weibo.renren.RenrenHttp;
import com.privaria.zuimei.weibo.renren.RenrenSession;
import com.privaria.zuimei.weibo.renren.RenrenUser;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.TokenPrefs;
import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthCallback;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthException;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;
import com.privaria.zuimei.zuimei.RenrenWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as its own preference-change listener, but onPreferenceChange returns false, which
 * rejects any value change that reaches it.
 */
public class Settings extends PreferenceActivity implements
	Preference.OnPreferenceChangeListener {
	private PreferenceScreen mTengxunPreference;
	private PreferenceScreen mXinlangPreference;
	private PreferenceScreen mRenrenPreference;
	private PreferenceScreen mBaiduPreference;
	private PreferenceScreen mVersionPreference;
	/**
	 * Built anew in each onResume and unregistered in onPause, so every registration is paired
	 * with exactly one removal.
	 */
	private BroadcastReceiver mConnectivityReceiver;
	WeiboApi tengxunAccess;
    TencentAccountCleaner tengxunAccountManager;
    RenrenAccountCleaner mRenrenManager;
	/**
	 * Dialog from the latest showWeiboOptions call; selectedKey records which account it acts on.
	 */
	AlertDialog weiboSelectDialog;
	String selectedKey;
	protected Context mContext;
	/**
	 * Checked before any login starts. When true, a click on an unbound account shows an error
	 * toast instead of opening a login flow. This class only sets its initial value.
	 */
	boolean mNetworkError = false;
	
	/**
	 * Nickname fields below double as bound flags: null means no account, and clicks and summaries
	 * branch on that.
	 */
	AccessInfo sinaAccessInfo = null;
	String tengxunUid = null;
	String tengxunNick = null;
	private String mXinlangUid = null;
	String sinaNick = null;
	String renrenAvatar = null;
	String mRenrenNick = null;
	String mBaiduToken = null;
	String mBaiduNick = null;
	
	String sinaScreenName = null;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
      // Swallows repeated MENU events from a held key, so only the first press reaches the default
      // dispatch.
      if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
          return true;
      }
      return super.dispatchKeyEvent(event);
	}
	
	private static final String CONSUMER_KEY = "YOUR_RENREN_API_KEY";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		mContext = getApplicationContext();
		
		// One receiver is registered for both the tengxun verifier and the Renren access-token
		// broadcasts; the single unregister in onDestroy removes both registrations.
		registerReceiver(mTokenReceiver,
			new IntentFilter("com.weibo.techface.getTencent_verifier"));
		registerReceiver(mTokenReceiver,
				new IntentFilter("com.weibo.techface.getRenren_access_token"));
		
		tengxunAccountManager = TencentAccountStoreProvider.getInstance(getApplicationContext());
		mRenrenManager = RenrenDbHelper.getInstance(getApplicationContext());
		// Only the first stored account of each kind is treated as the bound one.
		List<UserInfo> list = tengxunAccountManager.getAccounts(true);
		if (!list.isEmpty()) {
			tengxunUid = list.get(0).getToken();
			tengxunNick = list.get(0).getUserNick();
			Log.d("Settings", "tengxunNick :" + tengxunNick);
		}
		// A null result leaves the xinlang nickname null, so that preference offers a login rather
		// than the options dialog.
		sinaAccessInfo = AuthHelper.getLatestAccessInfo(mContext);
		Log.d("Settings", "accessInfo " + sinaAccessInfo);
		if( sinaAccessInfo != null ) {
			mXinlangUid = sinaAccessInfo.getUserId();
			sinaNick = sinaAccessInfo.getNickName();
			Log.d("Settings", "sinaNick :" + sinaNick);

		}
		
		List<RenrenUser> accounts = mRenrenManager.getAccounts();
		if (!accounts.isEmpty()) {
			renrenAvatar = accounts.get(0).getTinyUrl();
			mRenrenNick = accounts.get(0).getName();
			Log.d("Settings", "mRenrenNick :" + mRenrenNick);
		}
				
		// Summaries are not set here. onResume runs after onCreate and calls updateSummaries once
		// these references exist.
		mTengxunPreference = (PreferenceScreen) findPreference("tengxun_weio");
		mXinlangPreference = (PreferenceScreen) findPreference("xinlang_weibo");
		mRenrenPreference = (PreferenceScreen) findPreference("renren_share");
		mBaiduPreference = (PreferenceScreen) findPreference("baidu_pcs");
		mVersionPreference = (PreferenceScreen) findPreference("version");
		
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			// A missing package is only logged, and the version summary stays as the XML defines
			// it.
			mVersionPreference.setSummary(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
    
	@Override
	protected void onDestroy() {
		Log.d("Settings", "onDestroy invoked");
	    super.onDestroy();
	    
        // Undoes both registrations made in onCreate.
        unregisterReceiver(mTokenReceiver);
	}
	
    @Override
    protected void onPause() {
	    super.onPause();
	    
	    MobclickAgent.onPause(mContext);

	    // Unregisters the receiver made in the matching onResume, so none stays registered while
	    // the screen is in the background.
	    unregisterReceiver(mConnectivityReceiver);
    }
    
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		// Each account entry follows the same three-way choice: bound shows the options dialog, a
		// network error shows a toast, otherwise the login starts.
		if (preference == findPreference("tengxun_weio")) {
			if (tengxunNick != null) {
				showWeiboOptions("tengxun_weio");
			} else {
				if (mNetworkError) {
					Toast.makeText(this, R.string.error_cannot_access_net, 5).show();
				} else {
					startTengxunLogin();
				}
			}
		} else if (preference == findPreference("xinlang_weibo")) {
			if (sinaNick != null) {
				showWeiboOptions("xinlang_weibo");
			} else {
				if (mNetworkError) {
					Toast.makeText(this, R.string.error_cannot_access_net, 5).show();
				} else {
					startSinaLogin();
				}
			}
		} else if (preference == findPreference("renren_share")) {
			if (mRenrenNick != null) {
				showWeiboOptions("renren_share");
			} else {
				if (mNetworkError) {
					Toast.makeText(this, R.string.error_cannot_access_net, 5).show();
				} else {
					startRenrenLogin();
				}
			}
		} else if (preference == findPreference("baidu_pcs")) {
			// Baidu's click test uses the nickname, while updateSummaries tests the token. A
			// stored token with no nickname shows as bound but still starts a login when clicked.
			if (mBaiduNick != null) {
				showWeiboOptions("baidu_pcs");
			} else {
				if (mNetworkError) {
					Toast.makeText(this, R.string.error_cannot_access_net, 5).show();
				} else {
					startBaiduLogin();
				}
			}
		}  else if (preference == findPreference("check_update")) {
			UpdateChecker updater = new UpdateChecker(Settings.this);
			try {
				// Any exception from the update check is only logged, so the screen stays usable.
				updater.checkUpdate(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (preference == findPreference("feed_back")) {
			Intent intent = new Intent(this, Feedback.class);
			startActivity(intent);
		}
		
		// Always falls through to the default handling, whichever branch ran.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	//create a dialog 
	private void showWeiboOptions(String key) {
		// Saved before the dialog opens so the shared click listener can tell which account the
		// choice applies to.
		selectedKey = key;
		weiboSelectDialog = new AlertDialog.Builder(this)
		 .setTitle(getString(R.string.setting_weibo_select_title))
		 .setItems(
				new String[] { getString(R.string.setting_weibo_select_change), getString(R.string.setting_weibo_select_delete)},
				this.dialogClickListener)
    		.setNegativeButton(getString(R.string.button_cancel), null)
		.show();
	}
	
	/**
	 * Created with the instance and shared by every dialog from showWeiboOptions; it reads
	 * selectedKey to act on the right account.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new SettingsUnbindListener(this);

	final void updateSummaries() {
		if (tengxunNick != null) {
			// For a nickname "amy" the summary becomes the bound-already text, then "amy", then
			// the confirm-to-change text, joined with no separators.
			String origin = getString(R.string.summary_weibo_bound_already) + tengxunNick + getString(R.string.summary_confirm_to_change);
			mTengxunPreference.setSummary(origin);
		} else {
			mTengxunPreference.setSummary(R.string.confirm_to_binding_tengxun);
		}
		
		if (sinaNick != null) {
			String origin = getString(R.string.summary_weibo_bound_already) + sinaNick + getString(R.string.summary_confirm_to_change);
			mXinlangPreference.setSummary(origin);
		} else {
			mXinlangPreference.setSummary(R.string.confirm_to_binding_xinlang);
		}
		
		if (mRenrenNick != null) {
			String origin = getString(R.string.summary_weibo_bound_already) + mRenrenNick + getString(R.string.summary_confirm_to_change);
			mRenrenPreference.setSummary(origin);
		} else {
			mRenrenPreference.setSummary(R.string.confirm_to_binding_renren);
		}
		
		if (mBaiduToken != null) {
			String origin = getString(R.string.summary_weibo_bound_already) + mBaiduNick + getString(R.string.summary_confirm_to_change);
			mBaiduPreference.setSummary(origin);
		} else {
			mBaiduPreference.setSummary(R.string.confirm_to_binding_baidu);
		}
	}

	/** Rereads the bound Renren account after an unbind. */
	final void updateRenrenAvatar() {
		List<RenrenUser> accounts = mRenrenManager.getAccounts();
		// An empty store clears both fields, so the next click on the Renren entry starts a login
		// instead of opening the options dialog.
		renrenAvatar = accounts.isEmpty() ? null : accounts.get(0).getTinyUrl();
		mRenrenNick = accounts.isEmpty() ? null : accounts.get(0).getName();
	}

	/**
	 * Clears only the nickname; mBaiduToken keeps its value until the next reread.
	 */
	final void clearBaiduNick() {
		mBaiduNick = null;
	}

	/** Rereads the Baidu binding from the preferences the Baidu login writes. */
	final void updateBaiduNick() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mBaiduToken = prefs.getString("BAIDU_TOKEN", null);
		mBaiduNick = prefs.getString("BAIDU_NICK", null);
	}

	final void startBaiduLogin() {
		Intent baiduLogin = new Intent(mContext, BaiduLoginActivity.class);
		// The intent starts from the application context rather than an activity, which requires
		// FLAG_ACTIVITY_NEW_TASK.
		baiduLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(baiduLogin);
	}
	
    final void startTengxunLogin() {
		// Caches the shared API instance before the authorize task runs.
		tengxunAccess = WeiboApiHolder.getInstance();
		new TencentAuthorizeTask(this).execute();
	}
    
    final void startSinaLogin() {
    	SinaOAuth oAuth = SinaOAuth.getInstance();
    	// The app key and redirect URL are set before authorize, which is the call that uses them.
    	SinaOAuth.setAppKey("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");  
        oAuth.setRedirectUrl("http://www.sina.com.cn/");
		oAuth.authorize(this, new SinaAuthListener());
    }
	
	/**
	 * Receives both the OAuth dialog result and the user-info response. Only onComplete and
	 * onResponse do any work; errors and cancel leave the fields unchanged, so the xinlang entry
	 * stays unbound.
	 */
	final class SinaAuthListener implements OAuthDialog.OAuthCallback, OAuthCallback {
		final Settings settings = Settings.this;

        @Override
        public void onComplete(Bundle values) {
        	String token = values.getString("access_token");
        	// The token is saved first and then read back, and the stored copy is what builds the
        	// request, so prefs and the live request hold the same token.
        	TokenPrefs.saveToken(Settings.this, token);
        	String strToken = TokenPrefs.getToken(Settings.this);
        	AuthRequest accessToken = new AuthRequest(strToken, "YOUR_SINA_APP_SECRET");
        	
        	Log.d("Settings", "accessToken:" + accessToken);
        	SinaOAuth oaut = SinaOAuth.getInstance();
        	oaut.setAuthRequest(accessToken);
        	
        	String expire = values.getString("expires_in");
        	TokenPrefs.saveExpiresIn(Settings.this, expire);
        	String remind = values.getString("remind_in");
        	TokenPrefs.saveRemindIn(Settings.this, remind);
        	String uid = values.getString("uid");
        	Log.d("Settings", uid);
        	TokenPrefs.saveUid(Settings.this, uid);
        	
        	// Fetches the profile with the saved uid and token, passing this listener as the first
        	// argument.
        	SinaUserInfoTask userInfoTask = new SinaUserInfoTask(this, oaut, uid, strToken);
        	userInfoTask.execute();
        }

		@Override
		public void onResponse(String response) {
			Log.d("Settings", "response:" + response.toString());
			try {
				JSONObject jo = new JSONObject(response);
				// On a parse failure, such as a missing "screen_name", the exception is logged and
				// sinaNick keeps its previous value.
				sinaScreenName = jo.getString("screen_name");
				sinaNick = sinaScreenName;
				Log.d("Settings", "user_name" + sinaScreenName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

		@Override
		public void onOAuthException(OAuthException e) {
		}

		@Override
		public void onError(WeiboException e) {
		}

		@Override
		public void onCancel() {
		}
	}
	
	final void startRenrenLogin() {
		 Intent oauthLogin = new Intent(getApplicationContext(), RenrenWebViewActivity.class);
		 // Requests an access token directly in the redirect (response_type=token) with a
		 // space-separated list of permissions. The web view activity loads the URL, and the token
		 // returns through the broadcast mTokenReceiver listens for.
		 String url = "https://graph.renren.com/oauth/authorize?client_id=" + CONSUMER_KEY + "&redirect_uri=http://graph.renren.com/oauth/login_success.html" + 
				 "&response_type=token&scope=status_update publish_blog read_user_feed photo_upload publish_feed read_user_album publish_checkin";
		 oauthLogin.putExtra("url", url);
		 startActivity(oauthLogin);
	}
	
	/**
	 * Built with the instance, because onCreate registers it before any other setup.
	 */
	private BroadcastReceiver mTokenReceiver = new SettingsReceiver(this);

	// Loads the signed-in Renren user's profile and stores it as the bound account
	final void getRenrenUserInfo() {
		// Each parameter is a "key=value" string for the signature; the same pairs go into the
		// request map below.
		List<String> params = new ArrayList<String>();
		String accessToken = RenrenSession.accessToken;
		params.add("method=" + "users.getInfo");
		params.add("v=" + "1.0");
		params.add("access_token=" + accessToken);
		params.add("format=" + "JSON");
		// The signature covers the four API parameters but not "sig" itself, which is added to the
		// map only afterwards.
		String sign = BitmapStore.computeSignature(params, "YOUR_RENREN_SECRET");
		
		// A TreeMap keeps the request parameters sorted by key.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("sig", sign);
		map.put("method", "users.getInfo");
		map.put("v", "1.0");
		map.put("access_token", RenrenSession.accessToken);
		map.put("format", "JSON");
		String content = RenrenHttp.request("http://api.renren.com/restserver.do", map);
		Log.d("Settings", "content = " + content);
		try {
			// Expects a JSON array and uses its first element. An empty array or a missing field
			// throws JSONException, which is logged, and nothing is stored.
			JSONObject jo = new JSONArray(content).getJSONObject(0);
			String uid = jo.getString("uid");
			String name = jo.getString("name");
			String tinyUrl = jo.getString("tinyurl");
			String headUrl = jo.getString("headurl");
			Log.d("ren ren", "uid:" + uid);
			Log.d("ren ren", "name:" + name);
			Log.d("ren ren", "tinyurl:" + tinyUrl);
			RenrenUser user = new RenrenUser();
			user.setUid(uid);
			user.setName(name);
			user.setTinyUrl(tinyUrl);
			user.setHeadUrl(headUrl);
			// Set only after all four fields have parsed, so a partial response never marks Renren
			// as bound.
			mRenrenNick = name;
			// Upserts by uid, so signing in again as the same user updates the stored record
			// instead of adding a duplicate.
			if (mRenrenManager.hasAccount(uid)) {
				mRenrenManager.updateAccount(user);
			} else {
				mRenrenManager.addAccount(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    MobclickAgent.onResume(mContext);

	    IntentFilter filter = new IntentFilter();
	    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    // A fresh receiver on each resume, matched by the unregister in onPause.
	    mConnectivityReceiver = new ConnectivityReceiver(this);
	    registerReceiver(mConnectivityReceiver, filter);

	    SharedPreferences prefs = 
	    	PreferenceManager.getDefaultSharedPreferences(this);
	    // Reloaded on every resume so a binding just written by the Baidu login activity shows
	    // once the user returns here.
	    mBaiduToken = prefs.getString("BAIDU_TOKEN", null);
	    mBaiduNick  = prefs.getString("BAIDU_NICK", null);
	    Log.d("Settings", "onResume mBaiduNick = " + mBaiduNick);
	    // Refreshes all four summaries from the current fields, including any nickname changed
	    // while the screen was in the background.
	    updateSummaries();
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	}

}
