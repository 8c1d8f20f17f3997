package com.privaria.zuimei.zuimei.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

/**
 * The quick registration: creates the account (a name already taken by this device's earlier
 * quick registration is signed in instead), signs it in, loads its profile and keeps the login in
 * "user_login_info". The handler then gets 1 (open the tabs) or 2 (failed).
 */
final class RegisterTask extends AsyncTask<Void, Void, Integer> {

	private final Context context;
	private final RegisterInfo info;
	private final Dialog progressDialog;
	private final Handler handler;

	RegisterTask(Context context, RegisterInfo info, Dialog progressDialog, Handler handler) {
		this.context = context;
		this.info = info;
		this.progressDialog = progressDialog;
		this.handler = handler;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			ConnectionSettings created = ApiService.createUser(info.name, info.password, "", info.sex);
			if (created.getCount() != 0 && !"nameexist".equals(created.getLabel())) {
				return 2;
			}
			ConnectionSettings login = ApiService.login(info.name, info.password);
			if (login.getCount() != 0 && login.getCount() != 1) {
				return 2;
			}
			String session = login.getLabel().substring("Cookie:".length());
			UserDetail user = ApiService.getRefreshRank(session);
			BestGirlApp app = BestGirlApp.getInstance();
			BestGirlApp.initialized = login.getCount() == 1;
			app.setLocation(session);
			app.setReady(true);
			app.setApiClient(user);
			context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().clear()
					.putString("account", info.name).putString("pwd", info.password).commit();
			return 1;
		} catch (ApiException e) {
			return 2;
		} catch (ApiError e) {
			return 2;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == 1) {
			context.sendBroadcast(new Intent("com.privaria.zuimei.zuimei.getSession").setPackage(context.getPackageName())
					.putExtra("session_id", BestGirlApp.getInstance().getLocation()).putExtra("is_admin", BestGirlApp.initialized));
		} else {
			Toast.makeText(context, R.string.bestgirl_simpleregist_fail, Toast.LENGTH_SHORT).show();
		}
		handler.sendEmptyMessage(result);
	}
}
