package com.privaria.zuimei.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.order.bo.PSSConf;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.FieldOrders;

/** The order menu of a store: an order found and printed; the stock list, and a stock taking sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuTest {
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

	/** Collects what is written to the printer's socket. */
	private static class Paper extends PipedOutputStream {
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();

		@Override
		public void write(int b) {
			printed.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			printed.write(b, off, len);
		}
	}

	@Test
	public void anOrderFoundFromTheOrderMenuPrintsOnThePairedPrinter() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		Paper paper = new Paper();
		shadowOf(socket).setOutputStream(paper);
		PSSConf conf = new PSSConf();
		conf.setOrderPrintStyle("[{\"cols\":[{\"type\":0,\"var\":3},{\"type\":1}]},{\"loop\":1,\"cols\":[{\"type\":0,\"var\":4},{\"type\":0,\"var\":5,\"x\":20}]}]");
		new PSSConfDB(context).insert(conf);
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 4).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 21)))));

		ExpandableListView list = queryOrders();
		View summary = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
		summary.findViewById(R.id.print).performClick();
		String printed = new String(paper.printed.toByteArray(), "GBK");
		assertTrue(printed, printed.contains("A100"));
		assertTrue(printed, printed.contains("Green tea" + spaces(11) + "4"));
	}

	/** The store's order menu opened, and its orders found (one). */
	private ExpandableListView queryOrders() throws Exception {
		Intent start = new Intent(context, MenuOrderActivity.class).putExtra("storeId", "7").putExtra("storeName", "North shop");
		MenuOrderActivity menu = Robolectric.buildActivity(MenuOrderActivity.class, start).setup().get();
		ViewGroup rows = (ViewGroup) menu.findViewById(R.id.ll_order_menu);
		rows.getChildAt(0).findViewById(R.id.ll_order_menu_second).performClick();
		Intent queryIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(OrderQueryActivity.class.getName(), queryIntent.getComponent().getClassName());
		OrderQueryActivity query = Robolectric.buildActivity(OrderQueryActivity.class, queryIntent).setup().get();
		final ExpandableListView list = (ExpandableListView) query.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		return list;
	}

	/** The first line of the found order, on screen. */
	private static ViewGroup line(ExpandableListView list) {
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) list.getChildAt(1);
	}

	@Test
	public void aCancelledOrderLineStaysCancelled() throws Exception {
		new PSSConfDB(context).insert(new PSSConf());
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 4).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 10)))));
		ExpandableListView list = queryOrders();
		ViewGroup line = line(list);
		assertEquals("未生效", ((TextView) line.getChildAt(2)).getText().toString());
		line.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_order_confirm_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});

		// found again: cancelled, and no longer cancellable
		list = queryOrders();
		line = line(list);
		assertEquals("被取消", ((TextView) line.getChildAt(2)).getText().toString());
		line.performLongClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String spaces(int n) {
		return new String(new char[n]).replace('\0', ' ');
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
