/*
 * Confirm-button handler that picks the payment route. With the mobile radio checked, it shows the
 * progress dialog and drives the purchase SDK through a new PayHandler and PurchaseListener.
 * Otherwise it starts a TradeNumberTask for the server-side flow.
 */
package com.privaria.zuimei.zuimei.pay;

import android.os.Message;
import android.view.View;

import mm.purchasesdk.Purchase;

final class ConfirmClickListener implements View.OnClickListener {

	private BestgirlSelectPayActivity activity = null;

	ConfirmClickListener(BestgirlSelectPayActivity paramBestgirlSelectPayActivity) {
		this.activity = paramBestgirlSelectPayActivity;
	}

	public final void onClick(View paramView) {
		// The listener detaches itself first, so repeated taps do not start a second payment.
		this.activity.confirmButton.setOnClickListener(null);
		if (this.activity.mobileRadio.isChecked()) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.show();
			}
			PayHandler localPayHandler = new PayHandler(this.activity.context, this.activity.progressDialog);
			PurchaseListener localPurchaseListener = new PurchaseListener(this.activity.context, localPayHandler);
			// The first confirm creates and initialises the shared Purchase instance. Its init
			// callback, PurchaseListener.onInitFinish, sends message 1, which places the order.
			// Later confirms send message 1 directly because init has already run. The flag is set
			// before init, so a throwing init is not retried.
			if (!BestgirlSelectPayActivity.purchaseInitialized) {
				BestgirlSelectPayActivity.purchaseInitialized = true;
				BestgirlSelectPayActivity.purchase = Purchase.getInstance();
				try {
					BestgirlSelectPayActivity.purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
					BestgirlSelectPayActivity.purchase.init(activity.context, localPurchaseListener);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			else {
				Message.obtain(localPayHandler, 1).sendToTarget();
			}
		}
		else
		{
			// Uses outer-instance creation syntax because TradeNumberTask is an inner class of the
			// activity.
			activity.new TradeNumberTask().execute(new Integer[0]);
		}
	}
}
