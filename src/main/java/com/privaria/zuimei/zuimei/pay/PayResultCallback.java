/*
 * Receives the second payment SDK's result for PayActivity, shows a toast describing it and
 * finishes that activity in every branch.
 */
package com.privaria.zuimei.zuimei.pay;

import android.util.Log;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.tools.PayRequest;
import com.umeng.analytics.MobclickAgent;

final class PayResultCallback implements IPayResultCallback {
	private PayActivity activity = null;

	PayResultCallback(PayActivity paramPayActivity) {
		this.activity = paramPayActivity;
	}

	public final void onPayResult(int paramInt, String paramString1,
			String paramString2) {
		// Only code 1001 leads to a signature check. A null sign value ends with a "no signature"
		// toast, and a value that fails the check against the app key shows "paid, but signature
		// verification failed".
		if (1001 == paramInt) {
			Log.e("xx", "signValue = " + paramString1);
			if (paramString1 == null) {
				Log.e("xx", "signValue is null ");
				Toast.makeText(this.activity, "没有签名值", Toast.LENGTH_SHORT)
						.show();
				this.activity.finish();
				return;
			}
			if (PayRequest
					.isLegalSign(
							paramString1,
							"YOUR_IAPPPAY_APP_KEY")) {
				// The buygolds analytics event, valued at the activity's price, is recorded only
				// after the signature check passes.
				Log.e("payexample", "islegalsign: true");
				Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT)
						.show();
				MobclickAgent.onEvent(this.activity, "buygolds", activity.price);
				this.activity.finish();
			} else {
				Toast.makeText(this.activity, "支付成功，但是验证签名失败",
						Toast.LENGTH_SHORT).show();
				this.activity.finish();
			}
		} else if (1003 == paramInt) {
			Toast.makeText(this.activity, "取消支付", Toast.LENGTH_SHORT).show();
			this.activity.finish();
			Log.e("fang", "return cancel");
		} else {
			Toast.makeText(this.activity, "支付失败", Toast.LENGTH_SHORT).show();
			this.activity.finish();
			Log.e("fang", "return Error");
		}
	}
}
