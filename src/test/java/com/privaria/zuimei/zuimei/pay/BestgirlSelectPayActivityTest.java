package com.privaria.zuimei.zuimei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.iapppay.mpay.ifmgr.SDKApi;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.BestGirlGetGold;
import com.privaria.zuimei.zuimei.api.ApiService;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.BeautyAccounts;
import standin.BeautyServer;
import standin.BeautyUploads;

/** Buying gold as the gold screen opens it: an unpaid purchase grants nothing, a paid one does. */
@RunWith(RobolectricTestRunner.class)
public class BestgirlSelectPayActivityTest {

	@After
	public void unpaid() {
		Purchase.setPaid(false);
		SDKApi.setPaid(false);
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signs a new account in and opens the buy screen from the gold screen's second row. */
	private static BestgirlSelectPayActivity open(String name) throws Exception {
		BeautyAccounts.start();
		BeautyUploads.start();
		ApiService.createUser(name, "secret", name + "@mail.example", "woman");
		String session = ApiService.login(name, "secret").getLabel().substring("Cookie:".length());
		BestGirlApp app = (BestGirlApp) RuntimeEnvironment.getApplication();
		app.setLocation(session);
		app.setApiClient(ApiService.getRefreshRank(session));
		BestGirlGetGold gold = Robolectric.buildActivity(BestGirlGetGold.class, new Intent()).setup().get();
		ListView options = (ListView) gold.findViewById(R.id.list_options);
		options.performItemClick(null, 1, 2);
		return Robolectric.buildActivity(BestgirlSelectPayActivity.class,
				Shadows.shadowOf(gold).getNextStartedActivity()).setup().get();
	}

	private static int golds(String name) {
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.optInt("golds", 0);
		}
		return -1;
	}

	@Test
	public void mobilePurchaseGrantsGoldOnlyWhenPaid() throws Exception {
		String eve = "eve" + System.nanoTime();
		BestgirlSelectPayActivity pay = open(eve);
		pay.findViewById(R.id.tele_charge_mobile).performClick();
		GridView amounts = (GridView) pay.findViewById(R.id.pay_money_grid);
		amounts.performItemClick(null, 3, 3);
		pay.findViewById(R.id.confirm).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Purchase.getReason(Purchase.BILL_NOT_PAID)));
		assertFalse(pay.isFinishing());
		assertEquals(0, golds(eve));

		Purchase.setPaid(true);
		pay = open(eve);
		pay.findViewById(R.id.tele_charge_mobile).performClick();
		((GridView) pay.findViewById(R.id.pay_money_grid)).performItemClick(null, 3, 3);
		pay.findViewById(R.id.confirm).performClick();
		waitUntil(() -> golds(eve) > 0);
		assertEquals(1000, golds(eve));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void otherWayOrdersThenUnpaidPaymentGrantsNothing() throws Exception {
		String fay = "fay" + System.nanoTime();
		BestgirlSelectPayActivity pay = open(fay);
		((GridView) pay.findViewById(R.id.pay_money_grid)).performItemClick(null, 2, 2);
		pay.findViewById(R.id.confirm).performClick();
		waitUntil(pay::isFinishing);
		Intent next = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(20, next.getIntExtra("price", 0));
		assertEquals(20, BeautyUploads.ORDERS.get(next.getStringExtra("exorderno")).getInt("price"));

		PayActivity payment = Robolectric.buildActivity(PayActivity.class, next).setup().get();
		waitUntil(payment::isFinishing);
		assertTrue(payment.isFinishing());
		assertEquals(0, golds(fay));
	}
}
