package com.privaria.zuimei.order2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.NewOrderDB;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.FieldAccounts;
import standin.FieldOrders;
import standin.FieldServer;

/** Orders (order2) from the home menu: a store's order made product by product, a product found by its bar code. */
@RunWith(RobolectricTestRunner.class)
public class Order2Test {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000004").commit();
		FieldAccounts.start();
		FieldOrders.start();
		FieldServer.reset();
		FieldOrders.reset();
		// the company's configuration: the orders menu, a form that chooses a store, the product
		// dictionary and the order settings
		FieldServer.USERS.put("13800000004", new JSONObject().put("userid", 4).put("username", "Ann").put("orgid", 3));
		FieldServer.company = new JSONObject()
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 3).put("name", "Orders").put("type", Menu.TYPE_ORDER2).put("phoneSerialNo", 1)))
				.put("basefunc", new JSONArray().put(new JSONObject().put("funcId", 103).put("targetid", 3).put("name", "Shop").put("type", 6).put("orgOption", 3)))
				.put("dict", new JSONArray().put(new JSONObject().put("table", "PRO").put("cols", new JSONArray().put("data_1"))
						.put("data", new JSONArray().put(new JSONObject().put("did", "31").put("data_1", "Green tea")))))
				.put("order2", new JSONObject().put("product_ctrl", new JSONArray().put(new JSONObject().put("tab", "PRO")
						.put("ctrl", "data_1").put("name", "Product").put("cols", "data_1"))));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 7).put("storename", "North shop").put("orgid", 3));
	}

	/** Starts the field-work app and opens the orders of its home menu. */
	private Order2MainActivity openFromHomeMenu() throws Exception {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			next = shadowOf(init).getNextStartedActivity();
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		return Robolectric.buildActivity(Order2MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void aScannedProductGoesIntoTheStoresOrder() throws Exception {
		FieldOrders.BARCODES.put("6901", "31");
		Order2MainActivity main = openFromHomeMenu();
		((LinearLayout) main.findViewById(R.id.ll_order2_layout)).getChildAt(0).performClick();
		Intent createIntent = shadowOf(main).getNextStartedActivity();
		OrderCreateActivity create = Robolectric.buildActivity(OrderCreateActivity.class, createIntent).setup().get();
		idle();
		assertEquals("North shop", ((TextView) create.findViewById(R.id.tv_order2_create_store)).getText().toString());

		create.findViewById(R.id.btn_order2_create_add).performClick();
		Intent editIntent = shadowOf(create).getNextStartedActivity();
		OrderCreateEditActivity edit = Robolectric.buildActivity(OrderCreateEditActivity.class, editIntent).setup().get();
		edit.findViewById(R.id.ll_order2_shape_code).performClick();
		Intent scan = shadowOf(edit).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(edit).receiveResult(scan, R.id.scan_succeeded, new Intent().putExtra("SCAN_RESULT", "6901"));
		idle();
		// the product's row shows the product found by its name
		ViewGroup productRow = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.ll_order_product)).getChildAt(0);
		Spinner products = (Spinner) ((ViewGroup) productRow.getChildAt(0)).getChildAt(1);
		assertEquals("Green tea", ((TextView) products.getSelectedView()).getText().toString());
		((EditText) edit.findViewById(R.id.et_order_create_price)).setText("3");
		((EditText) edit.findViewById(R.id.et_order_create_quantity)).setText("4");
		edit.findViewById(R.id.ll_order2_add_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(100, shadowOf(edit).getResultCode());
		shadowOf(create).receiveResult(editIntent, 100, shadowOf(edit).getResultIntent());

		LinearLayout details = (LinearLayout) create.findViewById(R.id.ll_order2_create_details);
		assertEquals(1, details.getChildCount());
		assertEquals("Green tea  4 × 3", ((TextView) details.getChildAt(0)).getText().toString());
		assertEquals("12", ((TextView) create.findViewById(R.id.tv_order2_create_amount)).getText().toString());
		Order2 order = new NewOrderDB(context).findNewOrderByStoreId("7").getOrder();
		assertEquals(1, order.getOrderDetailList().size());
		assertEquals("31", order.getOrderDetailList().get(0).getProduct().getDid());
		assertEquals(12.0, order.getOrderDetailList().get(0).getAmount(), 0.001);
		// a paid sum begun with its decimal point leaves the unpaid sum as it was
		EditText paid = (EditText) create.findViewById(R.id.et_order_explain_already_pay);
		paid.setText("2");
		paid.setText(".");
		assertEquals("10", ((TextView) create.findViewById(R.id.tv_order_explain_unpay)).getText().toString());

		// the detail reopened with its product cleared is not saved with the old product
		details.getChildAt(0).performClick();
		Intent again = shadowOf(create).getNextStartedActivity();
		OrderCreateEditActivity change = Robolectric.buildActivity(OrderCreateEditActivity.class, again).setup().get();
		idle();
		products = (Spinner) ((ViewGroup) ((ViewGroup) ((ViewGroup) change.findViewById(R.id.ll_order_product)).getChildAt(0)).getChildAt(0)).getChildAt(1);
		products.setSelection(0);
		idle();
		change.findViewById(R.id.ll_order2_add_save).performClick();
		assertFalse(change.isFinishing());
	}
}
