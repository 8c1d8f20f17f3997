/*
 * Pay-selection screen with a grid of recharge amounts, four payment-type radio buttons and a
 * confirm button. It registers itself with the BestGirlApp singleton so that other pay classes can
 * reach it. PayTypeClickListener writes the chosen price, waresId and static payCode into its
 * fields. ConfirmClickListener then either runs the purchase SDK flow or starts TradeNumberTask,
 * which fetches a trade label for the current price and passes label, price and waresId to
 * PayActivity. The static purchase fields outlive each instance, so SDK setup happens only once
 * per process.
 */
package com.privaria.zuimei.zuimei.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.BestGirlMain;
import com.privaria.zuimei.zuimei.LoginActivity;
import com.privaria.zuimei.zuimei.ToastHandler;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.util.ArrayList;
import java.util.Iterator;

import mm.purchasesdk.Purchase;

public class BestgirlSelectPayActivity extends Activity {
	/**
	 * Set by PayTypeClickListener from payCodes and read by PayHandler when it places an order. It
	 * is static so PayHandler can reach it without holding the activity.
	 */
	static String payCode = "";
	static Purchase purchase = null;
	/**
	 * Guards the one-time Purchase setup in ConfirmClickListener. Once it is true, later confirms
	 * skip init and go straight to ordering.
	 */
	static boolean purchaseInitialized = false;
	private BestGirlApp app = null;
	Context context = null;
	private GridView payGrid = null;
	TextView canBuyAmountView = null;
	Dialog progressDialog = null;
	RechargeMoneyAdapter moneyAdapter = null;
	/**
	 * The starting price and waresId match what PayTypeClickListener sets for the other-way
	 * option. That option also matches the adapter's default mode 3 at index 1, where
	 * otherAmounts[1] is 10.
	 */
	int price = 10;
	int waresId = 5;
	private ToastHandler account = null;
	/**
	 * Filled in onStart with the four payment radios so PayTypeClickListener can uncheck them all;
	 * each radio's tag is its adapter mode.
	 */
	ArrayList radioButtons = null;
	RadioButton mobileRadio = null;
	private RadioButton unicomRadio = null;
	private RadioButton telecomRadio = null;
	RadioButton otherWayRadio = null;
	Button confirmButton = null;
	/**
	 * Purchase SDK pay codes. PayTypeClickListener selects index 1, and PayHandler maps each code
	 * back to a price.
	 */
	final String[] payCodes = { "30000284562401", "30000284562402",
			"30000284562403", "30000284562404", "30000284562405",
			"30000284562406", "30000284562407" };

	private View.OnClickListener confirmListener = new ConfirmClickListener(
			this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_select_pay_layout);
		this.app = BestGirlApp.getInstance();
		this.account = this.app.getHelper();
		// Registering with the app lets PayHandler later finish this screen through
		// getSelectPayActivity.
		this.app.addActivity(this);
		this.app.setSelectPayActivity(this);
		this.context = this;
		TextView titleView = (TextView) findViewById(R.id.title);
		// The title joins the buy-points label with the remaining gold count in parentheses, read
		// from the shared API client.
		String title = String.format(getResources().getString(
				R.string.bestgirl_buy_points)
				+ "("
				+ getResources().getString(
						R.string.gold_coins_left,
						"" + BestGirlApp.getInstance().getApiClient().getGolds())
				+ ")");
		SpannableString titleText = new SpannableString(title);
		// Text from index 4 to the end gets an absolute size of 18 pixels (dip flag false); the
		// first four characters keep the view's own size.
		titleText.setSpan(new AbsoluteSizeSpan(18, false), 4,
				titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(titleText);
		this.canBuyAmountView = ((TextView) findViewById(R.id.can_buy_amount));
		this.canBuyAmountView.setText(getResources().getString(
				R.string.can_buy_amount_default));
		this.payGrid = ((GridView) findViewById(R.id.pay_money_grid));
		this.moneyAdapter = new RechargeMoneyAdapter(this.context);
		this.payGrid.setAdapter(this.moneyAdapter);
		this.payGrid.setOnItemClickListener(new PayItemClickListener(this));
		this.confirmButton = ((Button) findViewById(R.id.confirm));
		this.confirmButton.setOnClickListener(this.confirmListener);
		// One progress dialog is built here and shared by ConfirmClickListener, PayHandler and
		// TradeNumberTask; onStop dismisses it.
		this.progressDialog = new Dialog(this.context, R.style.bestgirl_dialog);
		View dialogView = getLayoutInflater().inflate(
				R.layout.bestgirl_progressdialog, null);
		((TextView) dialogView.findViewById(R.id.message))
				.setText(R.string.bestgirl_order_creating);
		// Content width is at least 80% of BestGirlMain.screenWidth, for example 384 px on a 480
		// px wide screen.
		dialogView.setMinimumWidth((int) (0.8D * BestGirlMain.screenWidth));
		this.progressDialog.setContentView(dialogView);
		this.progressDialog.setCancelable(true);
		findViewById(R.id.bt_back).setOnClickListener(
				new BackClickListener(this));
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
	 * Radio setup runs in onStart, so the list and its listeners are rebuilt each time the screen
	 * becomes visible.
	 */
	protected void onStart() {
		super.onStart();
		this.radioButtons = new ArrayList();
		this.mobileRadio = ((RadioButton) findViewById(R.id.tele_charge_mobile));
		this.unicomRadio = ((RadioButton) findViewById(R.id.tele_charge_unicom));
		this.telecomRadio = ((RadioButton) findViewById(R.id.tele_charge_telecom));
		this.otherWayRadio = ((RadioButton) findViewById(R.id.charge_other_way));
		this.radioButtons.add(this.mobileRadio);
		// Tags 0 to 3 are the RechargeMoneyAdapter modes that PayTypeClickListener passes to
		// setMode.
		this.mobileRadio.setTag(Integer.valueOf(0));
		this.radioButtons.add(this.unicomRadio);
		this.unicomRadio.setTag(Integer.valueOf(1));
		this.radioButtons.add(this.telecomRadio);
		this.telecomRadio.setTag(Integer.valueOf(2));
		this.radioButtons.add(this.otherWayRadio);
		this.otherWayRadio.setTag(Integer.valueOf(3));
		// Loops until the iterator is exhausted, giving every radio its own PayTypeClickListener,
		// then returns.
		Iterator iterator = this.radioButtons.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			RadioButton radioButton = (RadioButton) iterator.next();
			radioButton
					.setOnClickListener(new PayTypeClickListener(this));
		}
	}

	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from staying up once the screen is no longer visible.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Background request for a server trade label for the current price, used by the non-mobile
	 * payment route.
	 */
	final class TradeNumberTask extends AsyncTask {

		private BestgirlSelectPayActivity activity = null;

		TradeNumberTask() {
			super();
			this.activity = BestgirlSelectPayActivity.this;
		}

		/**
		 * Runs on the worker thread and calls ApiService.getFlagInfoByUser with the app location
		 * and current price. On ApiException it posts what 2 to the app's ToastHandler. On
		 * ApiError it posts what 1 and opens LoginActivity. In both cases the message is also
		 * stored in BestGirlApp.pendingMessage, and null is returned.
		 */
		private ConnectionSettings loadTradeNumber() {
			try {
				ConnectionSettings connectionSettings = ApiService
						.getFlagInfoByUser(activity.app.getLocation(),
								activity.price);
				return connectionSettings;
			} catch (ApiException exception) {
				exception.printStackTrace();
				Message localMessage = Message.obtain(activity.account, 2);
				BestGirlApp.pendingMessage = localMessage;
				localMessage.sendToTarget();
				return null;
			} catch (ApiError error) {
				error.printStackTrace();
				Message localMessage = Message.obtain(activity.account, 1);
				BestGirlApp.pendingMessage = localMessage;
				localMessage.sendToTarget();
				Intent localIntent = new Intent(activity.context,
						LoginActivity.class);
				activity.startActivity(localIntent);
				return null;
			}
		}

		protected final Object doInBackground(Object[] paramArrayOfObject) {
			return loadTradeNumber();
		}

		/**
		 * A null result means a failure was already reported, so nothing more is done. A count of
		 * zero sends the label as exorderno, with price and waresid, to PayActivity and closes
		 * this screen. Any other count shows a trade-creation failure toast and keeps the screen
		 * open.
		 */
		protected final void onPostExecute(Object paramObject) {
			ConnectionSettings settings = (ConnectionSettings) paramObject;
			Log.e("BestgirlSelectPayActivity", "trade number get success");
			if (settings == null) {
				return;
			}
			if (settings.getCount() == 0) {
				Intent localIntent = new Intent(activity.context,
						PayActivity.class);
				localIntent.putExtra("exorderno", settings.getLabel());
				localIntent.putExtra("price", activity.price);
				localIntent.putExtra("waresid", activity.waresId);
				activity.startActivity(localIntent);
				activity.finish();
			} else {
				Toast.makeText(
						activity.context,
						this.activity
								.getResources()
								.getString(R.string.bestgirl_trade_create_fail),
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(settings);
		}

		/**
		 * Shows the dialog only if it exists and is not already showing; the non-mobile confirm
		 * path does not show it beforehand.
		 */
		protected final void onPreExecute() {
			if ((this.activity.progressDialog == null)
					|| (this.activity.progressDialog.isShowing()))
				return;
			this.activity.progressDialog.show();
		}
	}
}
