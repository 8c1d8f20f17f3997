package com.privaria.zuimei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.FieldForms;
import standin.FieldOrders;

/** The payment list: a record chosen, its pay order made by the server, and the pay plug-in's answer (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000005").commit();
		FieldForms.start();
		FieldOrders.start();
		FieldOrders.reset();
		FieldForms.RECORDS.clear();
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
				"insert into FUNC (targetid, func_id, name, type, isShowColumn) values (9, 101, 'Amount', 3, 1)");
		FieldForms.addRecord("9", new JSONObject().put("patchid", "5").put("101", "12.50"));
		FieldOrders.BILLS.put("5", 1250L);
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	@Test
	public void aChosenRecordIsOfferedForPaymentAndStaysUnpaid() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 9);
		bundle.putString("menuName", "Payments");
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(context, OrderListActivity.class).putExtra("bundle", bundle)).setup().get();
		final ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		rows.getExpandableListAdapter().getGroupView(0, false, null, rows).findViewById(R.id.iv_pay_isSelected).performClick();
		list.findViewById(R.id.btn_pay_order).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.bt_confirm_order_ok) != null;
			}
		});
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("P5", ((TextView) confirm.findViewById(R.id.tv_confirm_order_no)).getText().toString());
		assertEquals("12.50 元", ((TextView) confirm.findViewById(R.id.tv_confirm_order_sum)).getText().toString());
		confirm.findViewById(R.id.bt_confirm_order_ok).performClick();

		Intent pay = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		Activity plugin = Robolectric.buildActivity(PayActivity.class, pay).create().get();
		shadowOf(list).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		Dialog result = ShadowDialog.getLatestDialog();
		View state = result.findViewById(R.id.tv_order_pay_state);
		assertEquals(context.getString(R.string.pay_order_04), ((TextView) state).getText().toString());
	}

	@Test
	public void aPictureColumnBeforeTheAmountKeepsTheAmountUnderItsTitle() throws Exception {
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
				"insert into FUNC (id, targetid, func_id, name, type, isShowColumn) values (0, 9, 100, 'Picture', 16, 1)");
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 9);
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(context, OrderListActivity.class).putExtra("bundle", bundle)).setup().get();
		final ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		LinearLayout titles = (LinearLayout) list.findViewById(R.id.ll_search_title);
		assertEquals("Amount", ((TextView) titles.getChildAt(2)).getText().toString());
		// the row's cells follow its two icons, one cell under each title
		LinearLayout row = (LinearLayout) rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		assertEquals("12.50", ((TextView) row.getChildAt(2 + 2)).getText().toString());
	}
}
