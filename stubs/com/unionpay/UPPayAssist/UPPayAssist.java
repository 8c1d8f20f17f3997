/*
 * Stand-in for the UnionPay plug-in's starter (com.unionpay.UPPayAssist.UPPayAssist), which can't be
 * had here: it starts the plug-in's pay screen for a result, which comes back in the caller's
 * onActivityResult with the extra "pay_result".
 */
package com.unionpay.UPPayAssist;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssist {

	public static final int REQUEST_PAY = 10;

	private UPPayAssist() {
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String order, boolean useTestMode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("SpId", spId);
		intent.putExtra("SysProvide", sysProvider);
		intent.putExtra("paydata", order);
		intent.putExtra("UseTestMode", useTestMode);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}
}
