/*
 * Stand-in for the iAppPay SDK (com.iapppay.mpay.ifmgr.SDKApi), which can't be had here. A billing
 * service is not rebuilt: a payment answers unpaid (1002, failed) unless a test's own call to
 * setPaid(true) says otherwise; then it answers 1001 with the signed order as the sign value.
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class SDKApi {

	private static boolean paid;

	private SDKApi() {
	}

	/** For tests only: makes the following payments paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity, int orientation, String appId) {
	}

	public static void startPay(Activity activity, final String signedOrder, final IPayResultCallback callback) {
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (isPaid) {
					callback.onPayResult(1001, signedOrder, "paid");
				} else {
					callback.onPayResult(1002, null, "not paid");
				}
			}
		});
	}
}
