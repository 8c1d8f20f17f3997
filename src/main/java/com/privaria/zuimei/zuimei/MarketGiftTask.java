/*
 * Asks the server in the background whether this user gets the market coin gift, then updates a
 * local gift file on the UI thread. Status 0 shows a toast and overwrites the file with a JSON
 * record holding the game id, the gift amount and a has_gift flag of 1. Any other status,
 * including -1 for a failed request, deletes the file. If the file does not exist, nothing
 * happens.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final  class MarketGiftTask extends AsyncTask {

	private LoginActivity activity;
	
	MarketGiftTask(LoginActivity a) {
		activity = a;
	}
	/**
	 * Returns the response status, or -1 when a caught exception occurs. An ApiException posts
	 * message 2 and an ApiError posts message 1 to the activity handler, and each message is also
	 * kept in BestGirlApp.pendingMessage. An ApiError also reopens LoginActivity.
	 */
	private Integer requestMarketGift() {
		Log.e("LoginActivity", "coinsGiftFromMarket");
		try {
			return ApiService.getMarketGift(activity.accountInfo
					.getUserId(), Integer.parseInt(activity.getResources()
					.getString(R.string.config_game_id))).getStatus();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			Message msg = activity.handler.obtainMessage(2);
			BestGirlApp.pendingMessage = msg;
			msg.sendToTarget();
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage(1);
			BestGirlApp.pendingMessage = msg;
			msg.sendToTarget();
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
		return -1;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return requestMarketGift();
	}

	@Override
	protected void onPostExecute(Object result) {
		int status = (Integer) result;
		File gift = new File(activity.getGiftFilePath());
		if (!gift.exists())
			return;
		if (status != 0) {
			gift.delete();
		} else {
			String giftStrModel = activity.getResources().getString(
					R.string.bestgirl_market_gift);
			String giftStr = String.format(giftStrModel, "市场", "100");
			Context context = BestGirlApp.getAppContext();
			Toast.makeText(context, giftStr, Toast.LENGTH_SHORT).show();
			JSONObject coinGift = new JSONObject();
			try {
				coinGift.put("config_game_id", activity.getResources()
						.getString(R.string.config_game_id));
				coinGift.put("coin_gift", activity.getResources().getInteger(
						R.integer.coin_gift));
				coinGift.put("has_gift", 1);
				// FileWriter replaces the earlier contents of the file, and the finally block
				// closes it even when writing throws.
				FileWriter writer = new FileWriter(gift);
				try {
					writer.write(coinGift.toString());
					writer.flush();
				} finally {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
