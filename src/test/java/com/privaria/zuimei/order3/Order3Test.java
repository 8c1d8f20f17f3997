package com.privaria.zuimei.order3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.send.Order3SendActivity;
import com.privaria.zuimei.order3.send.Order3SendPriviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Ordering (order3): products into the cart, the order made from it, and its delivery. */
@RunWith(RobolectricTestRunner.class)
public class Order3Test {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// the product tree: a class with one product; the product and unit dictionaries
		db.execSQL("insert into ORDER3_PRODUCT_CTRL (cId, pId, label, productId, unitId, count) values ('c1', '0', 'Tea', 0, 0, 0)");
		db.execSQL("insert into ORDER3_PRODUCT_CTRL (cId, pId, label, productId, unitId, count) values ('p31', 'c1', 'Green tea box', 31, 2, 0)");
		db.execSQL("insert into ORDER3_PRODUCT_CONF (dict_table, dict_data_id, dictCols, next, name, type) values ('PRO', 'data_1', 'data_1', null, 'Product', 1)");
		db.execSQL("insert into ORDER3_PRODUCT_CONF (dict_table, dict_data_id, dictCols, next, name, type) values ('UNIT', 'data_1', 'data_2,data_3', null, 'Unit', 2)");
		db.execSQL("create table if not exists DICT_PRO (id integer primary key, did TEXT, data_1 TEXT)");
		db.execSQL("insert into DICT_PRO (did, data_1) values ('31', 'Green tea')");
		db.execSQL("create table if not exists DICT_UNIT (id integer primary key, did TEXT, data_1 TEXT, data_2 TEXT, data_3 TEXT)");
		db.execSQL("insert into DICT_UNIT (did, data_1, data_2, data_3) values ('2', 'box', '31', '12.5')");
	}

	/** The order screen's create entry, as Order3MainActivity starts it. */
	private Order3HomeActivity home() {
		Intent intent = new Intent(context, Order3HomeActivity.class).putExtra("storeId", "7").putExtra("menuType", 18)
				.putExtra("targetId", 0);
		return Robolectric.buildActivity(Order3HomeActivity.class, intent).setup().get();
	}

	private void order(int boxes, String paid) {
		Order3HomeActivity home = home();
		ListView tree = (ListView) home.findViewById(R.id.lv_order3_home_product);
		assertEquals(2, tree.getAdapter().getCount());
		View product = tree.getAdapter().getView(1, null, tree);
		assertEquals("Green tea box", ((TextView) product.findViewById(R.id.id_treenode_label)).getText().toString());
		for (int i = 0; i < boxes; i++) {
			product.findViewById(R.id.add_to_shopping_car).performClick();
		}
		home.findViewById(R.id.btn_order3_home_car).performClick();
		Intent cart = shadowOf(home).getNextStartedActivity();
		ShoppingCarActivity car = Robolectric.buildActivity(ShoppingCarActivity.class, cart).setup().get();
		assertEquals("共计: ￥ " + (boxes * 12.5 == 25 ? "25" : "12.5") + " 元",
				((TextView) car.findViewById(R.id.tv_shopping_car_allmoney)).getText().toString());
		((EditText) car.findViewById(R.id.et_shoukuan)).setText(paid);
		car.findViewById(R.id.btn_shopping_car_submit).performClick();
		assertTrue(car.isFinishing());
	}

	@Test
	public void productsPutIntoTheCartBecomeAnOrderOfTheStore() {
		order(2, "10");
		assertEquals(0, new Order3ShoppingCartDB(context).count());
		List<Order3> orders = new Order3DB(context).findAllOrder();
		assertEquals(1, orders.size());
		Order3 order = orders.get(0);
		assertEquals("7", order.getStoreId());
		assertEquals(25.0, order.getActualAmount(), 0.001);
		assertEquals(10.0, order.getPayAmount(), 0.001);
		assertEquals(15.0, order.getUnPayAmount(), 0.001);
		List<Order3ProductData> lines = new Order3ProductDataDB(context).findOrder3ProductDataByOrderNo(order.getOrderNo());
		assertEquals(1, lines.size());
		assertEquals("Green tea", lines.get(0).getProductName());
		assertEquals(2.0, lines.get(0).getOrderCount(), 0.001);

		Order3SearchActivity search = Robolectric.buildActivity(Order3SearchActivity.class,
				new Intent(context, Order3SearchActivity.class).putExtra("storeId", "7")).setup().get();
		LinearLayout rows = (LinearLayout) search.findViewById(R.id.ll_order3_search);
		assertEquals(2, rows.getChildCount());
		assertEquals(order.getOrderNo(),
				((TextView) rows.getChildAt(1).findViewById(R.id.tv_search_ordetail_item_bianhao)).getText().toString());
	}

	@Test
	public void anOrderSentInFullIsDelivered() {
		order(2, "25");
		Order3SendActivity send = Robolectric.buildActivity(Order3SendActivity.class,
				new Intent(context, Order3SendActivity.class).putExtra("storeId", "7")).setup().get();
		ListView orders = (ListView) send.findViewById(R.id.lv_order3_send_combine);
		assertEquals(1, orders.getAdapter().getCount());
		ViewGroup parent = orders;
		orders.getAdapter().getView(0, null, parent).performClick();
		send.findViewById(R.id.ll_order3_combine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send.findViewById(R.id.btn_order3_send_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send.findViewById(R.id.btn_order3_send_preview).performClick();
		Intent note = shadowOf(send).getNextStartedActivity();
		Order3SendPriviewActivity preview = Robolectric.buildActivity(Order3SendPriviewActivity.class, note).setup().get();
		assertEquals("25 元", ((TextView) preview.findViewById(R.id.tv_order3_send_priview_amount)).getText().toString());
		preview.findViewById(R.id.btn_order3_send_priview_ok).performClick();

		Order3 order = new Order3DB(context).findAllOrder().get(0);
		assertEquals(context.getString(R.string.order3_state_sent), order.getOrderState());
		assertEquals(2.0, new Order3ProductDataDB(context).findOrder3ProductDataByOrderNo(order.getOrderNo()).get(0).getSendCount(), 0.001);
	}
}
