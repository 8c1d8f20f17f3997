package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthCallback;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthException;
import com.privaria.zuimei.weibo.sina.oauth2.SinaAccessToken;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

import org.json.JSONObject;

/**
 * "My exposure": the ways to show oneself to more people. Rows 0 and 1 share an invitation on Sina
 * or Tencent weibo (signing in first when no account is kept), rows 3 to 5 spend gold on the
 * server's exposure offers; without enough gold the screen offers to get more.
 */
public class ExposureActivity extends Activity implements View.OnClickListener {

	BestGirlApp app;
	UserDetail user;
	String userName;
	String nickName;
	int gold;
	ListView listView;
	ViewGroup optionsLayout;
	AccessInfo accessInfo;
	TencentAccountCleaner dataStore;
	WeiboApi tencentOAuth;
	WeiboApi weiboApi;
	Dialog dialog;
	Dialog progressDialog;
	Dialog exposure400Dialog;
	Dialog confirmDialog;
	Dialog cancelDialog;
	Dialog resultDialog;
	Dialog menuDialog;
	private VerifierReceiver verifierReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_exposure);
		app = (BestGirlApp) getApplication();
		user = app.getApiClient();
		gold = user == null ? 0 : user.getGolds();
		userName = getIntent().getStringExtra("name");
		dataStore = new TencentAccountCleaner(this);
		tencentOAuth = WeiboApiHolder.getInstance();
		findViewById(R.id.bt_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_options);
		optionsLayout = listView;
		String[] options = getResources().getStringArray(R.array.bestgirl_exposure_options);
		options[2] = options[2] + gold + "）";
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.bestgirl_exposure_listview_item1, R.id.textView1, options));
		listView.setOnItemClickListener(new ExposureMenuItemClickListener(this));
		verifierReceiver = new VerifierReceiver(this);
		registerReceiver(verifierReceiver, new IntentFilter("com.weibo.techface.getTencent_verifier"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(verifierReceiver);
		dataStore.close();
		super.onDestroy();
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}

	/** A dialog of the bestgirl_dialog layout with message and the two buttons' listeners. */
	private Dialog showDialog(String message, View.OnClickListener ok, View.OnClickListener cancel) {
		Dialog d = new Dialog(this, R.style.bestgirl_dialog);
		View layout = getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
		((TextView) layout.findViewById(R.id.message)).setText(message);
		layout.findViewById(R.id.bt_ok).setOnClickListener(ok);
		layout.findViewById(R.id.bt_cancel).setOnClickListener(cancel);
		layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		d.setContentView(layout);
		d.show();
		return d;
	}

	private Dialog showWaiting() {
		Dialog d = new Dialog(this, R.style.bestgirl_dialog);
		View layout = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) layout.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
		d.setContentView(layout);
		d.show();
		return d;
	}

	/** No Tencent account is kept yet: signs in first. */
	static void notifyEmptyList(ExposureActivity activity) {
		new TencentAuthorizeTask2(activity).execute();
	}

	/** Exposure to the app's users for 100 gold. */
	static void showThirdOption(ExposureActivity activity, ExposureActivity host) {
		if (activity.gold < 100) {
			updateExposure(activity, host);
			return;
		}
		activity.progressDialog = host.showDialog(host.getString(R.string.bestgirl_exposure_confirm, 100),
				new ExposureSunshine100ClickListener(activity), new ExposureCancelClickListener(activity));
		activity.cancelDialog = activity.progressDialog;
	}

	/** Exposure for 400 gold. */
	static void showFourthOption(ExposureActivity activity, ExposureActivity host) {
		if (activity.gold < 100) {
			updateExposure(activity, host);
			return;
		}
		activity.exposure400Dialog = host.showDialog(host.getString(R.string.bestgirl_exposure_confirm, 400),
				new ExposureSunshine400ClickListener(activity), new ExposureResultDismissClickListener(activity));
		activity.resultDialog = activity.exposure400Dialog;
	}

	/** Exposure for 200 gold. */
	static void showFifthOption(ExposureActivity activity, ExposureActivity host) {
		if (activity.gold < 100) {
			updateExposure(activity, host);
			return;
		}
		activity.confirmDialog = host.showDialog(host.getString(R.string.bestgirl_exposure_confirm, 200),
				new ExposureTaskClickListener(activity), new ExposureConfirmDismissClickListener(activity));
	}

	/** Too little gold: offers the screen that gets more. */
	static void updateExposure(ExposureActivity activity, ExposureActivity host) {
		activity.menuDialog = host.showDialog(host.getString(R.string.bestgirl_coins_not_enough),
				new ExposureGetGoldClickListener(activity), new ExposureDismissDialogClickListener(activity));
	}

	final void showLowGoldDialog(ExposureActivity activity) {
		updateExposure(activity, this);
	}

	static void showExposureProgress(ExposureActivity activity) {
		activity.dialog = activity.showWaiting();
	}

	final void showProgressDialog() {
		progressDialog = showWaiting();
	}

	/** The Sina account is kept: the share screen opens. */
	static void onAccessInfoSaved(ExposureActivity activity) {
		activity.listView.performItemClick(null, 0, 0);
	}

	/** Hears the end of the Sina sign-in page and fetches the signed-in user's name. */
	final class SinaAuthListener implements OAuthCallback {
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			SinaOAuth oauth = SinaOAuth.getInstance();
			oauth.setAccessToken(new SinaAccessToken(token, "YOUR_SINA_APP_SECRET"));
			new SinaUserShowTask(new ExposureCallback(), oauth, values.getString("uid"), token).execute();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
		}

		@Override
		public void onOAuthException(OAuthException e) {
			e.printStackTrace();
		}

		@Override
		public void onCancel() {
		}
	}

	/** Takes the user's screen name from users/show. */
	final class ExposureCallback implements OAuthDialog.OAuthCallback {
		final ExposureActivity outer = ExposureActivity.this;

		@Override
		public void onComplete(String response) {
			try {
				outer.nickName = new JSONObject(response).optString("screen_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(WeiboException e) {
			e.printStackTrace();
		}
	}
}
