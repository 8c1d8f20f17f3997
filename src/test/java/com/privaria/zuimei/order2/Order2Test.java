package com.privaria.zuimei.order2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.NewOrderDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.utility.PublicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.FieldOrders;

/** Orders (order2): a store's order made product by product, a product found by its bar code. */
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
		FieldOrders.start();
		FieldOrders.reset();
		OrgStore store = new OrgStore();
		store.setStoreId(7);
		store.setStoreName("North shop");
		new OrgStoreDB(context).insertOrgStore(store);
		SharedPreferencesForOrder2Util.getInstance(context).setProductCtrl("[{\"tab\":\"PRO\",\"ctrl\":\"data_1\",\"name\":\"Product\",\"cols\":\"data_1\"}]");
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL("create table if not exists DICT_PRO (id integer primary key, did TEXT, data_1 TEXT)");
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL("insert into DICT_PRO (did, data_1) values ('31', 'Green tea')");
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
		Intent menu = new Intent(context, Order2MainActivity.class).putExtra("menuId", 3).putExtra("menuName", "Orders")
				.putExtra("menuType", Menu.TYPE_ORDER2);
		Order2MainActivity main = Robolectric.buildActivity(Order2MainActivity.class, menu).setup().get();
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
		((EditText) edit.findViewById(R.id.et_order_create_price)).setText("3");
		((EditText) edit.findViewById(R.id.et_order_create_quantity)).setText("4");
		edit.findViewById(R.id.ll_order2_add_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(100, shadowOf(edit).getResultCode());
		shadowOf(create).receiveResult(editIntent, 100, shadowOf(edit).getResultIntent());

		LinearLayout details = (LinearLayout) create.findViewById(R.id.ll_order2_create_details);
		assertEquals(1, details.getChildCount());
		assertEquals("12", ((TextView) create.findViewById(R.id.tv_order2_create_amount)).getText().toString());
		Order2 order = new NewOrderDB(context).findNewOrderByStoreId("7").getOrder();
		assertEquals(1, order.getOrderDetailList().size());
		assertEquals("31", order.getOrderDetailList().get(0).getProduct().getDid());
		assertEquals(12.0, order.getOrderDetailList().get(0).getAmount(), 0.001);
	}
}
