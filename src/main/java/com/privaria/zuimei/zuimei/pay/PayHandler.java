/*
 * Main-thread handler that drives the purchase-SDK flow after the SDK reports back. Message 1
 * (init finished, or a repeat confirm) dismisses the progress dialog and places an order for the
 * static payCode. Message 2 (order complete, sent by PurchaseListener with pay_code in its data)
 * closes the pay-selection screen, maps the code to a price and reports that price from a
 * PriceReportThread. Report failures are saved to preferences and forwarded to the app's
 * ToastHandler.
 */
package com.privaria.zuimei.zuimei.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.LoginActivity;
import com.privaria.zuimei.zuimei.ToastHandler;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

public final class PayHandler extends Handler {
	private Context context = null;
	private String payCode = "";
	private Dialog dialog = null;
	private BestGirlApp app = null;
	private ToastHandler userInfo = null;

	public PayHandler(Context paramContext, Dialog paramDialog) {
		this.context = paramContext;
		this.dialog = paramDialog;
		this.app = BestGirlApp.getInstance();
		this.userInfo = this.app.getHelper();
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			this.dialog.dismiss();
			if ((BestgirlSelectPayActivity.payCode != null)
					&& (BestgirlSelectPayActivity.payCode != "")) {
				// A fresh PurchaseListener bound to this handler receives the billing result and
				// sends message 2 back here.
				PurchaseListener localPurchaseListener = new PurchaseListener(
						this.context, this);
				BestgirlSelectPayActivity.purchase.order(this.context,
						BestgirlSelectPayActivity.payCode,
						localPurchaseListener);
			}
			break;
		case 2:
			// getSelectPayActivity returns the screen that registered itself in its onCreate.
			this.app.getSelectPayActivity().finish();
			new PayPriceSyncer();
			Bundle bundle = paramMessage.getData();
			String str = bundle.getString("pay_code");
			// map the MM pay code back to its price
			int i = 0;
			if ("30000284562401".equals(str)) {
				i = 1;
			} else if ("30000284562402".equals(str)) {
				i = 2;
			} else if ("30000284562403".equals(str)) {
				i = 5;
			} else if ("30000284562404".equals(str)) {
				i = 10;
			} else if ("30000284562405".equals(str)) {
				i = 15;
			} else if ("30000284562406".equals(str)) {
				i = 20;
			} else if ("30000284562407".equals(str)) {
				i = 25;
			}
			// Codes outside the table leave the price at 0, and that value is still reported.
			// payCodes[1], the code PayTypeClickListener selects, maps to 2. The report runs on
			// its own thread, keeping the network call off the main thread.
			new PriceReportThread(i).start();
			break;
		default:
		}
	}

	/**
	 * Reports the paid price to the server through ApiService.getFlagInfoByPage, off the main
	 * thread.
	 */
	final class PriceReportThread extends Thread {

		private int price = 0;

		public PriceReportThread(int paramInt) {
			this.price = paramInt;
		}

		public final void run() {
			try {
				Log.e("BestgirlIAPHandler", "price:" + this.price);
				ApiService.getFlagInfoByPage(app.getLocation(), this.price);
				return;
			} catch (ApiException localAPIException) {
				localAPIException.printStackTrace();
				// On either failure the price is written synchronously under mmiap_price in the
				// mmiap_sp preferences. ApiException then posts what 1 and opens LoginActivity,
				// while ApiError posts what 2.
				context.getSharedPreferences("mmiap_sp", 0).edit()
						.putInt("mmiap_price", this.price).commit();
				Message localMessage = Message.obtain(PayHandler.this.userInfo, 1);
				// The message is also kept in BestGirlApp.pendingMessage, as in TradeNumberTask.
				BestGirlApp.pendingMessage = localMessage;
				localMessage.sendToTarget();
				Intent localIntent = new Intent(context, LoginActivity.class);
				context.startActivity(localIntent);
				return;
			} catch (ApiError localAPIError) {
				localAPIError.printStackTrace();
				context.getSharedPreferences("mmiap_sp", 0).edit()
						.putInt("mmiap_price", this.price).commit();
				Message localMessage = Message.obtain(PayHandler.this.userInfo, 2);
				BestGirlApp.pendingMessage = localMessage;
				localMessage.sendToTarget();
				return;
			}

		}
	}
}
