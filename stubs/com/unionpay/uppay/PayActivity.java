/*
 * Stand-in for the UnionPay plug-in's pay screen (com.unionpay.uppay.PayActivity), which can't be
 * had here. A billing service is not rebuilt: it answers pay_result "fail" (unpaid) unless a test's
 * own call to setPaid(true) says otherwise ("success").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static boolean paid;

	/** For tests only: makes the following payments paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
		finish();
	}
}
