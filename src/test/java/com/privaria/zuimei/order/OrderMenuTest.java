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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.activity.FormSendTest;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldForms;
import standin.FieldOrders;
import standin.FieldServer;

/** The order menu of a store, opened by a module form's order control from the field-work start: an order found and printed; the stock list, and a stock taking sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuTest {
	private static final String PHONE = "13800000003";

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		ReflectionHelpers.setStaticField(SubmitWorkManager.class, "mInstance", null);
		FieldAccounts.start();
		FieldForms.start();
		FieldOrders.start();
		FieldServer.reset();
		FieldForms.RECORDS.clear();
		FieldOrders.reset();
		// a module whose form has a store control and an order control, and one record of it
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 3));
		FieldServer.company = new JSONObject()
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 531).put("name", "Shop checks").put("type", 3)))
				.put("mod", new JSONArray().put(new JSONObject().put("menuId", 531).put("name", "Shop checks").put("type", 7)))
				.put("basefunc", new JSONArray()
						.put(new JSONObject().put("funcId", 9601).put("targetid", 531).put("name", "Shop").put("type", Func.TYPE_STORE_VIEW))
						.put(new JSONObject().put("funcId", 9602).put("targetid", 531).put("name", "Order").put("type", Func.TYPE_ORDER)));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 7).put("storename", "North shop"));
		FieldForms.addRecord("531", new JSONObject().put("taskid", "61"));
	}

	/** From the field-work start: the module's record modified, store 7 chosen in its form and the order control tapped. */
	private MenuOrderActivity openMenu() throws Exception {
		ChangeModuleFuncActivity form = FormSendTest.modify(FormSendTest.openModule(FormSendTest.logIn(PHONE), 1));
		View controls = form.findViewById(R.id.ll_content);
		((EditText) controls.findViewWithTag(9601)).setText("7");
		controls.findViewWithTag(9602).performClick();
		return Robolectric.buildActivity(MenuOrderActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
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
		FieldServer.company.put("pss", new JSONObject().put("conf", new JSONObject().put("order_print_style",
				"[{\"cols\":[{\"type\":0,\"var\":3},{\"type\":1}]},{\"loop\":1,\"cols\":[{\"type\":0,\"var\":4},{\"type\":0,\"var\":5,\"x\":20}]}]")));
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 4).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 21)))));

		ExpandableListView list = queryOrders(openMenu());
		View summary = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
		summary.findViewById(R.id.print).performClick();
		String printed = new String(paper.printed.toByteArray(), "GBK");
		assertTrue(printed, printed.contains("A100"));
		assertTrue(printed, printed.contains("Green tea" + spaces(11) + "4"));
	}

	@Test
	public void anOrderOfNothingOrderedShowsItsSummary() throws Exception {
		FieldServer.company.put("pss", new JSONObject().put("conf", new JSONObject()));
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 0).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 21)))));
		ExpandableListView list = queryOrders(openMenu());
		ArrayList<View> found = new ArrayList<View>();
		list.getExpandableListAdapter().getChildView(0, 1, true, null, list).findViewsWithText(found, "配货完成：0%", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	/** The store's orders found (one) from its order menu. */
	private ExpandableListView queryOrders(MenuOrderActivity menu) throws Exception {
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
		FieldServer.company.put("pss", new JSONObject().put("conf", new JSONObject()));
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 4).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 10)))));
		MenuOrderActivity menu = openMenu();
		ExpandableListView list = queryOrders(menu);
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
		list = queryOrders(menu);
		line = line(list);
		assertEquals("被取消", ((TextView) line.getChildAt(2)).getText().toString());
		line.performLongClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theStockReportsReturnDialogNamesTheOrdersProducts() throws Exception {
		FieldOrders.ORDERS.put("7", new JSONArray().put(new JSONObject().put("pro_order_num", "A100").put("pro_order_time", "2026-12-01")
				.put("pro_info", new JSONArray().put(new JSONObject().put("id", 1).put("pro_id", 31).put("pro_name", "Green tea")
						.put("pro_order_count", 4).put("pro_stock_count", 0).put("pro_order_price", 3).put("pro_order_status", 21)))));
		MenuOrderActivity menu = openMenu();
		((ViewGroup) menu.findViewById(R.id.ll_order_menu)).getChildAt(1).findViewById(R.id.ll_order_menu_first).performClick();
		OrderPurchaseActivity report = Robolectric.buildActivity(OrderPurchaseActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		final ViewGroup orders = (ViewGroup) report.findViewById(R.id.ll_order_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return orders.getChildCount() == 1;
			}
		});
		orders.getChildAt(0).findViewById(R.id.btn_order_purchase_returned).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Green tea", ((TextView) ((Spinner) dialog.getChildAt(1)).getSelectedView()).getText().toString());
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

		MenuOrderActivity menu = openMenu();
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
