/*
 * Stand-in for the iAppPay SDK's result callback (com.iapppay.mpay.ifmgr), which can't be had
 * here: 1001 paid (with the signed order), 1003 cancelled, anything else failed.
 */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
