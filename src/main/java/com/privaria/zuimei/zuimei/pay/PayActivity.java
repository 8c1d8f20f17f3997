/*
 * Hand-off screen for the second payment SDK. onCreate initialises the SDK and reads waresid,
 * price and exorderno from the Intent built by TradeNumberTask. onStart builds a signed pay
 * request from those values and starts the payment. PayResultCallback receives the outcome and
 * finishes this activity.
 */
package com.privaria.zuimei.zuimei.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;

public class PayActivity extends Activity {

	private int waresId = 0;
	int price = 0;
	private String tradeNumber = "";
	private BestGirlApp app = null;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.pay_test_activity);
		SDKApi.init(this, 1, "YOUR_IAPPPAY_APP_ID");
		Intent localIntent = getIntent();
		// Missing int extras fall back to 0, and a missing exorderno leaves tradeNumber null.
		this.waresId = localIntent.getIntExtra("waresid", 0);
		this.price = localIntent.getIntExtra("price", 0);
		this.tradeNumber = localIntent.getStringExtra("exorderno");
		this.app = BestGirlApp.getInstance();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * The request is built in onStart, so each time the activity starts again a new payment is
	 * launched.
	 */
	protected void onStart() {
		super.onStart();
		PayRequest localPayRequest = new PayRequest();
		localPayRequest.addParam("appid", "YOUR_IAPPPAY_APP_ID");
		localPayRequest.addParam("waresid", this.waresId);
		localPayRequest.addParam("quantity", 1);
		localPayRequest.addParam("exorderno", this.tradeNumber);
		localPayRequest.addParam("price", 0);
		// cpprivateinfo passes the logged-in API client's uid along with the order.
		localPayRequest.addParam("cpprivateinfo", this.app.getApiClient()
				.getUid());
		// The parameters are signed with the app key into a URL parameter string before being
		// handed to startPay.
		SDKApi.startPay(this, localPayRequest.genSignedUrlParamString(
				"YOUR_IAPPPAY_APP_KEY"),
				new PayResultCallback(this));
	}

}
