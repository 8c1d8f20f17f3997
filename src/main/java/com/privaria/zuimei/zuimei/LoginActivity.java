package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

/**
 * The social app's login screen: signs in with the account (name or e-mail) and password, opens
 * the registration screen, and after a login either opens the tab screen (when started from the
 * main screen, extra "isFromMain") or returns to the screen that asked for it. The account and
 * password are kept in "user_login_info", from which BestGirlMain logs in on the next start.
 */
public class LoginActivity extends Activity {

	static final int REQUEST_REGIST = 1;

	static Context context;
	static Context appContext;
	static Context payContext;
	/** Set while this screen is open. */
	public static boolean isRunning = false;
	/** A third-party sign-in made a new account, whose profile is filled in first. */
	public static boolean firstLogin = false;
	/** The last login came from the registration screen. */
	public static boolean isRegister = false;
	public static boolean loggedIn = false;
	/** A login finished since the plaza last looked. */
	public static boolean loginFinished = false;
	/** What the server's "reg" answer told the weibo and QQ logins. */
	public static boolean noPostTimeLimit = false;
	public static boolean loginSucceeded = false;
	/** The tab screen was opened after a login; it is opened once until log out resets this. */
	public static boolean tabActivityStarted = false;

	BestGirlApp app;
	ToastHandler handler;
	ToastHandler errorHandler;
	LoginHandler authHandler;
	Dialog loginDialog;
	Dialog progressDialog;
	WeiboApi oauthClient;
	String userName;
	String openId;
	String uid;
	String gender = "";
	AccountLogin loginTask;
	private boolean fromMain;
	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_login);
		context = this;
		payContext = this;
		appContext = getApplicationContext();
		app = (BestGirlApp) getApplication();
		app.setLoginActivity(this);
		handler = app.getHelper();
		errorHandler = handler;
		authHandler = new LoginHandler(this);
		fromMain = getIntent().getBooleanExtra("isFromMain", false);
		accountEdit = (EditText) findViewById(R.id.ed_mail);
		passwordEdit = (EditText) findViewById(R.id.ed_password);
		accountEdit.setText(getSharedPreferences("user_login_info", MODE_PRIVATE).getString("account", ""));
		findViewById(R.id.bt_login).setOnClickListener(new LoginButtonListener(this));
		findViewById(R.id.bt_regist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegistActivity.class), REQUEST_REGIST);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
	}

	/** The registration screen ends with result 1 once the new account is signed in. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGIST && resultCode == 1) {
			isRegister = true;
			onLoginSuccess();
		}
	}

	/** The login button: checks the two fields, then signs in off the UI thread. */
	void doLogin() {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (account.length() == 0) {
			Toast.makeText(this, R.string.bestgirl_toast_input_account, Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.length() == 0) {
			Toast.makeText(this, R.string.bestgirl_toast_input_pwd, Toast.LENGTH_SHORT).show();
			return;
		}
		if (loginDialog == null) {
			initLoginDialog();
		}
		loginDialog.show();
		loginTask = new AccountLogin(account, password);
		loginTask.start();
	}

	/** The "logging in" dialog; its cancel button drops the running login. */
	void initLoginDialog() {
		loginDialog = new Dialog(this, R.style.bestgirl_dialog);
		View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_logining);
		View cancel = view.findViewById(R.id.bt_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new LoginCancelListener(this));
		}
		loginDialog.setContentView(view);
		loginDialog.setCancelable(false);
	}

	void cancelLogin() {
		loginTask = null;
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	/** After any login: the tab screen when started from the main screen, else back to the caller. */
	void onLoginSuccess() {
		loggedIn = true;
		loginFinished = true;
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		if (fromMain) {
			gotoMainActivity();
		} else {
			BestGirlTabActivity.afterLogin = true;
			MoreOrMeAcitivity.afterLogin = true;
			finish();
		}
	}

	/** Tells the push service about the session and opens the tab screen once. */
	void gotoMainActivity() {
		sendBroadcast(new Intent("com.privaria.zuimei.zuimei.getSession").setPackage(getPackageName())
				.putExtra("session_id", app.getLocation()).putExtra("is_admin", BestGirlApp.initialized));
		if (!tabActivityStarted) {
			tabActivityStarted = true;
			Intent intent = new Intent(this, BestGirlTabActivity.class);
			intent.putExtra("itemName", getString(R.string.bestgirl_label_new));
			startActivity(intent);
		}
		finish();
	}

	/** Signs in with ApiService, then loads the profile; the result is shown on the UI thread. */
	final class AccountLogin extends Thread {

		private final String account;
		private final String password;
		private volatile boolean cancelled = false;

		AccountLogin(String account, String password) {
			this.account = account;
			this.password = password;
		}

		void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			ConnectionSettings result = null;
			UserDetail user = null;
			try {
				result = ApiService.login(account, password);
				if (result.getCount() == 0 || result.getCount() == 1) {
					user = ApiService.getRefreshRank(result.getLabel().substring("Cookie:".length()));
				}
			} catch (ApiException e) {
				BestGirlApp.pendingMessage = errorHandler.obtainMessage(2);
				BestGirlApp.pendingMessage.sendToTarget();
			} catch (ApiError e) {
				BestGirlApp.pendingMessage = errorHandler.obtainMessage(1);
				BestGirlApp.pendingMessage.sendToTarget();
			}
			final ConnectionSettings answer = result;
			final UserDetail profile = user;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) {
						showResult(answer, profile);
					}
				}
			});
		}

		private void showResult(ConnectionSettings answer, UserDetail profile) {
			loginTask = null;
			if (answer == null || profile == null) {
				cancelLogin();
				if (answer != null) {
					int text = "accountOrPwdError".equals(answer.getLabel())
							? R.string.bestgirl_toast_nameOrPwdError : R.string.bestgirl_toast_login_failed;
					Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			BestGirlApp.initialized = answer.getCount() == 1;
			app.setLocation(answer.getLabel().substring("Cookie:".length()));
			app.setReady(true);
			app.setApiClient(profile);
			SharedPreferences.Editor editor = getSharedPreferences("user_login_info", MODE_PRIVATE).edit();
			editor.clear();
			editor.putString("account", account);
			editor.putString("pwd", password);
			editor.commit();
			Toast.makeText(LoginActivity.this, R.string.bestgirl_toast_login_succes, Toast.LENGTH_SHORT).show();
			onLoginSuccess();
		}
	}
}
