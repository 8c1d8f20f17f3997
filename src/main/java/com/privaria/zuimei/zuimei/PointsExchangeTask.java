/*
 * Exchanges points for coins in whole tens on a background thread, then updates the activity on
 * the UI thread. Count 0 shows success, keeps the leftover points and adds the tens to the coins.
 * Count -1 shows failure. Either way, the progress dialog is dismissed and the exchange dialog
 * cancelled.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class PointsExchangeTask extends AsyncTask<String, String, ConnectionSettings> {
	
	private AccumulatePointsActivity activity;

	PointsExchangeTask(AccumulatePointsActivity activity) {
		this.activity = activity;
	}

	private ConnectionSettings exchangePoints() {
		try {
			// With 57 points the third argument is 50 and the fifth is 5; 2 and 1 are passed as
			// is.
			return ApiService.postFlagWithFourIds(activity.app.getLocation(),
					2, activity.points / 10 * 10, 1, activity.points / 10);
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected final ConnectionSettings doInBackground(String... params) {
		return exchangePoints();
	}

	@Override
	protected final void onPostExecute(ConnectionSettings message) {
		activity.progressDialog.dismiss();
		if (message == null) {
			activity.exchangeDialog.cancel();
			return;
		}
		Log.d("MoreOrMeAcitivity", "flag:" + message.getCount());
		Log.d("MoreOrMeAcitivity", "msg:" + message.getLabel());
		if (message.getCount() == 0) {
			Toast.makeText(activity, "兑换成功！", Toast.LENGTH_SHORT).show();
			// Continuing the example, 57 points leaves 7 points and adds 5 coins.
			int points = activity.points % 10;
			int coins = activity.coins + activity.points / 10;
			activity.coinsText.setText(points + "");
			activity.goldsText.setText(coins + "");
			activity.points = points;
			activity.coins = coins;
		}
		if (message.getCount() == -1) {
			Toast.makeText(activity, "兑换失败！", Toast.LENGTH_SHORT).show();
		}
		activity.exchangeDialog.cancel();
	}
	
}
