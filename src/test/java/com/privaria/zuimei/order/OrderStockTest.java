package com.privaria.zuimei.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.FieldOrders;

/** The order menu of a store and its stock: the stock list, and a stock taking sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderStockTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000003").commit();
		FieldOrders.start();
		FieldOrders.reset();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	@Test
	public void stockTakingFromTheOrderMenuStoresTheCountedStock() throws Exception {
		HashMap<String, JSONObject> stock = new HashMap<String, JSONObject>();
		stock.put("31", new JSONObject().put("pro_id", 31).put("pro_name", "Green tea").put("inventory_count", 10)
				.put("stock_count", 5).put("returned_count", 1).put("total_sales", 6).put("report_time", "2026-12-01"));
		FieldOrders.STOCK.put("7", stock);

		Intent start = new Intent(context, MenuOrderActivity.class).putExtra("storeId", "7").putExtra("storeName", "North shop");
		MenuOrderActivity menu = Robolectric.buildActivity(MenuOrderActivity.class, start).setup().get();
		ViewGroup rows = (ViewGroup) menu.findViewById(R.id.ll_order_menu);
		rows.getChildAt(2).findViewById(R.id.ll_order_menu_second).performClick();
		Intent listIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(OrderStockList.class.getName(), listIntent.getComponent().getClassName());

		OrderStockList list = Robolectric.buildActivity(OrderStockList.class, listIntent).setup().get();
		final ListView rowsView = (ListView) list.findViewById(R.id.order_stock_listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowsView.getAdapter() != null && rowsView.getAdapter().getCount() == 1;
			}
		});
		View row = rowsView.getAdapter().getView(0, null, rowsView);
		assertEquals("Green tea", ((TextView) row.findViewById(R.id.tv_order_stock_control_product_name)).getText().toString());
		assertEquals("8", ((TextView) row.findViewById(R.id.tv_order_stock_control_stock_number)).getText().toString());

		row.performClick();
		Intent update = shadowOf(list).getNextStartedActivity();
		OrderStockUpdate screen = Robolectric.buildActivity(OrderStockUpdate.class, update).setup().get();
		assertEquals("8", ((TextView) screen.findViewById(R.id.tv_order_stock_number)).getText().toString());
		((EditText) screen.findViewById(R.id.et_order_stock_update_stock_check)).setText("6");
		screen.findViewById(R.id.ll_order_stock_update_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_order_confirm_ok).performClick();
		final OrderStockUpdate updating = screen;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return updating.isFinishing();
			}
		});
		assertEquals(R.id.order_stock_submit_return, shadowOf(screen).getResultCode());
		JSONObject counted = FieldOrders.STOCK.get("7").get("31");
		assertEquals(6, counted.getInt("inventory_count"));
		assertEquals(0, counted.getInt("total_sales"));
	}
}
