/*
 * Stand-in for the China Mobile MM billing SDK (mm.purchasesdk.Purchase), which can't be had here.
 * A billing service is not rebuilt: every order answers unpaid (BILL_NOT_PAID) unless a test's own
 * call to setPaid(true) says otherwise.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int BILL_NOT_PAID = 401;

	private static Purchase instance;
	private static boolean paid;
	private static int trade;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: makes the following orders paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (!paid) {
			listener.onBillingFinish(BILL_NOT_PAID, result);
			return;
		}
		result.put("TradeID", "T" + (++trade));
		result.put("Paycode", payCode);
		listener.onBillingFinish(ORDER_OK, result);
	}

	public static String getReason(int code) {
		return code == ORDER_OK ? "order paid" : "not paid (" + code + ")";
	}
}
