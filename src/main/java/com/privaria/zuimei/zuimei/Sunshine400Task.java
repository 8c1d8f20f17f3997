/*
 * Buys a 400-gold exposure the same way the 100-gold task does, but it calls the API with argument
 * 3 and closes exposure400Dialog before showing the exposure progress. Its fields carry the API
 * result and a failure flag from the background step to the result step. The result step deducts
 * 400 from the displayed and app-wide balance only when the count is 0 and at least 400 gold is
 * held locally.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class Sunshine400Task extends AsyncTask {
	private ExposureSunshine400ClickListener host;
	private ConnectionSettings result = null;
	private boolean requestFailed = false;

	Sunshine400Task(ExposureSunshine400ClickListener exposureClickListener) {
		super();
		this.host = exposureClickListener;
	}

	/**
	 * Returns nothing; result and requestFailed carry the outcome to onPostExecute.
	 */
	private Void requestExposure() {
		try {
			result = ApiService.getFlagInfoV(host.activity.app.getLocation(), 3);
		} catch (ApiException e) {
			e.printStackTrace();
			requestFailed = true;
		} catch (ApiError e1) {
			e1.printStackTrace();
			requestFailed = true;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return requestExposure();
	}
	
	@Override
	protected final void onPostExecute(final Object obj) {
		if (requestFailed) {
			Toast.makeText(host.activity, "曝光失败", Toast.LENGTH_SHORT).show();
		}
		// Example: 250 gold with count 0 passes the outer test but not the inner one, so nothing
		// is deducted and no message appears; count -1 still shows the server label.
		if (host.activity.gold >= 100 && result != null) {
			if (result.getCount() == 0 && host.activity.gold >= 400) {
				ListView listView = host.activity.listView;
				// The balance label comes from the third visible child of the list, so that row
				// must be on screen.
				TextView textView = (TextView) listView.getChildAt(2).findViewById(R.id.textView1);
				Log.e("gold3>>>>>>>>>>>>>>>>>>>>>>>>", "" + host.activity.gold);
				host.activity.gold = host.activity.gold - 400;
				MobclickAgent.onEvent(host.activity, "sunshine", 400);
				textView.setText("向最美女孩用户曝光（我的金币余额：" + host.activity.gold + "）");
				// 更新金币余额
				UserDetail client = BestGirlApp.getInstance().getApiClient();
				// Stores the new balance on the UserDetail from getApiClient, so later readers of
				// it see the deduction.
				client.setGolds(host.activity.gold);
				Toast.makeText(host.activity, "曝光成功", Toast.LENGTH_SHORT).show();
			} else if (result.getCount() == -1) {
				Toast.makeText(host.activity, result.getLabel(), Toast.LENGTH_SHORT).show();
			}
			
		}
		// For example, 450 - 400 = 50 is below 100 and triggers the refresh.
		if(host.activity.gold < 100){
			ExposureActivity.updateExposure(host.activity, host.activity);
		}
		host.activity.dialog.dismiss();
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		host.activity.exposure400Dialog.dismiss();
		ExposureActivity.showExposureProgress(host.activity);
	}

}
