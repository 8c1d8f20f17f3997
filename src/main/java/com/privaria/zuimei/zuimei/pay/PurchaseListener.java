/*
 * Callback for the purchase SDK. Init completion is forwarded to PayHandler as message 1. A
 * completed billing goes to PayHandler as message 2, with the pay code under pay_code. Any other
 * billing result shows a failure toast with the SDK's reason text. The download, apply, query and
 * unsubscribe callbacks do nothing.
 */
package com.privaria.zuimei.zuimei.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class PurchaseListener implements OnPurchaseListener {
	private Context context = null;
	private PayHandler handler = null;

	public PurchaseListener(Context paramContext, PayHandler paramPayHandler) {
		this.context = paramContext;
		this.handler = paramPayHandler;
	}

	public final void onAfterApply() {

	}

	public final void onAfterDownload() {

	}

	public final void onBeforeApply() {

	}

	public final void onBeforeDownload() {

	}

	public final void onBillingFinish(int paramInt, HashMap paramHashMap) {
		// 102 and 104 report a completed order, every other code is a failure
		switch (paramInt) {
		case 102:
		case 104:
			String str1 = (String) paramHashMap.get("TradeID");
			String str2 = (String) paramHashMap.get("Paycode");
			// The IDs are only logged when present. Message 2 is sent anyway, and a null Paycode
			// makes PayHandler report a price of 0.
			if ((null != str1) && (0 != str1.trim().length())
					&& (null != str2)) {
				Log.e("BestgirlMMIAPListener", "tradeID = " + str1);
				Log.e("BestgirlMMIAPListener", "payCode = " + str2);
			}
			Message message = Message.obtain(this.handler, 2);
			Bundle data = new Bundle();
			data.putString("pay_code", str2);
			message.setData(data);
			message.sendToTarget();
			return;
		}
		Toast.makeText(this.context,
				this.context.getString(R.string.bestgirl_mmiap_fail)
						+ Purchase.getReason(paramInt), Toast.LENGTH_LONG)
				.show();

	}

	/**
	 * The init result code is ignored, so an order is attempted whatever init reported.
	 */
	public final void onInitFinish(int paramInt) {
		Message.obtain(this.handler, 1).sendToTarget();
	}

	public final void onQueryFinish(int paramInt, HashMap paramHashMap) {
	}

	public final void onUnsubscribeFinish(int paramInt) {
	}
}
