package com.privaria.zuimei.order3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.bo.Order3Promotion;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;
import com.privaria.zuimei.order3.db.Order3PromotionDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.send.Order3SendActivity;
import com.privaria.zuimei.order3.send.Order3SendPriviewActivity;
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
import java.util.List;

import standin.FieldAccounts;
import standin.FieldServer;

/** Ordering (order3) from the home menu: products into the cart, the order made from it, and its delivery. */
@RunWith(RobolectricTestRunner.class)
public class Order3Test {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000018").commit();
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put("13800000018", new JSONObject().put("userid", 18).put("username", "Ann").put("orgid", 3));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 7).put("storename", "North shop").put("orgid", 3))
				.put(new JSONObject().put("storeid", 8).put("storename", "South shop").put("orgid", 3));
		// the menus of ordering and delivery; a form that chooses a store; the product and unit
		// dictionaries; the product tree: a class with one product
		FieldServer.company = new JSONObject()
				.put("basefunc", new JSONArray().put(new JSONObject().put("funcId", 103).put("targetid", 3).put("name", "Shop").put("type", 6).put("orgOption", 3)))
				.put("menu", new JSONArray()
						.put(new JSONObject().put("menuId", 18).put("name", "Ordering").put("type", Menu.TYPE_ORDER3).put("phoneSerialNo", 1))
						.put(new JSONObject().put("menuId", 19).put("name", "Delivery").put("type", Menu.TYPE_ORDER3_SEND).put("phoneSerialNo", 2)))
				.put("dict", new JSONArray()
						.put(dict("PRO", new JSONObject().put("did", "31").put("data_1", "Green tea"), "data_1"))
						.put(dict("UNIT", new JSONObject().put("did", "2").put("data_1", "box").put("data_2", "31").put("data_3", "12.5"), "data_1", "data_2", "data_3")))
				.put("order3", new JSONObject()
						.put("conf", new JSONArray()
								.put(new JSONObject().put("dictTable", "PRO").put("dictDataId", "data_1").put("dictCols", "data_1").put("name", "Product").put("type", 1))
								.put(new JSONObject().put("dictTable", "UNIT").put("dictDataId", "data_1").put("dictCols", "data_2,data_3").put("name", "Unit").put("type", 2)))
						.put("ctrl", new JSONArray()
								.put(new JSONObject().put("cId", "c1").put("pId", "0").put("label", "Tea"))
								.put(new JSONObject().put("cId", "p31").put("pId", "c1").put("label", "Green tea box").put("productId", 31).put("unitId", 2))));
	}

	private static JSONObject dict(String table, JSONObject row, String... cols) throws Exception {
		return new JSONObject().put("table", table).put("cols", new JSONArray(cols)).put("data", new JSONArray().put(row));
	}

	/** Starts the field-work app: its home menu. */
	private HomePageActivity home() throws Exception {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			next = shadowOf(init).getNextStartedActivity();
		}
		return Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
	}

	/** The screen that the home menu's row opens. */
	private static Intent open(HomePageActivity home, int row) {
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(row);
		return shadowOf(home).getNextStartedActivity();
	}

	/** The ordering menu's entry (create 0, search 1) opened. */
	private static Intent entry(HomePageActivity home, int row) {
		Order3MainActivity main = Robolectric.buildActivity(Order3MainActivity.class, open(home, 0)).setup().get();
		((LinearLayout) main.findViewById(R.id.ll_order3_layout)).getChildAt(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private void order(HomePageActivity start, int store, int boxes, String paid) {
		ShoppingCarActivity car = cart(start, store, boxes);
		assertEquals("共计: ￥ " + (boxes * 12.5 == 25 ? "25" : "12.5") + " 元",
				((TextView) car.findViewById(R.id.tv_shopping_car_allmoney)).getText().toString());
		((EditText) car.findViewById(R.id.et_shoukuan)).setText(paid);
		car.findViewById(R.id.btn_shopping_car_submit).performClick();
		assertTrue(car.isFinishing());
	}

	/** The store's boxes put into the cart, and the cart opened. */
	private ShoppingCarActivity cart(HomePageActivity start, int store, int boxes) {
		Order3HomeActivity home = Robolectric.buildActivity(Order3HomeActivity.class, entry(start, 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the home menu gives no store: the order's store is chosen on this screen
		Spinner stores = (Spinner) home.findViewById(R.id.sp_order3_home_store);
		assertEquals("North shop", stores.getSelectedItem());
		stores.setSelection(store);
		shadowOf(Looper.getMainLooper()).idle();
		ListView tree = (ListView) home.findViewById(R.id.lv_order3_home_product);
		assertEquals(2, tree.getAdapter().getCount());
		// the open class shows its shrink (-) sign; tapped, it closes and shows its expand (+) sign
		assertEquals(R.drawable.order_icon_shrink, classIcon(tree));
		shadowOf(tree).performItemClick(0);
		assertEquals(1, tree.getAdapter().getCount());
		assertEquals(R.drawable.order_icon_expand, classIcon(tree));
		shadowOf(tree).performItemClick(0);
		View product = tree.getAdapter().getView(1, null, tree);
		assertEquals("Green tea box", ((TextView) product.findViewById(R.id.id_treenode_label)).getText().toString());
		for (int i = 0; i < boxes; i++) {
			product.findViewById(R.id.add_to_shopping_car).performClick();
		}
		home.findViewById(R.id.btn_order3_home_car).performClick();
		Intent cart = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ShoppingCarActivity.class, cart).setup().get();
	}

	private static int classIcon(ListView tree) {
		ImageView icon = (ImageView) tree.getAdapter().getView(0, null, tree).findViewById(R.id.id_treenode_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void productsPutIntoTheCartBecomeAnOrder() throws Exception {
		HomePageActivity start = home();
		order(start, 0, 2, "10");
		assertEquals(0, new Order3ShoppingCartDB(context).count());
		List<Order3> orders = new Order3DB(context).findAllOrder();
		assertEquals(1, orders.size());
		Order3 order = orders.get(0);
		assertEquals("North shop", order.getStoreName());
		assertEquals(25.0, order.getActualAmount(), 0.001);
		assertEquals(10.0, order.getPayAmount(), 0.001);
		assertEquals(15.0, order.getUnPayAmount(), 0.001);
		List<Order3ProductData> lines = new Order3ProductDataDB(context).findOrder3ProductDataByOrderNo(order.getOrderNo());
		assertEquals(1, lines.size());
		assertEquals("Green tea", lines.get(0).getProductName());
		assertEquals(2.0, lines.get(0).getOrderCount(), 0.001);

		Order3SearchActivity search = Robolectric.buildActivity(Order3SearchActivity.class, entry(start, 1)).setup().get();
		LinearLayout rows = (LinearLayout) search.findViewById(R.id.ll_order3_search);
		assertEquals(2, rows.getChildCount());
		assertEquals(order.getOrderNo(),
				((TextView) rows.getChildAt(1).findViewById(R.id.tv_search_ordetail_item_bianhao)).getText().toString());
	}

	@Test
	public void aQuantityRewardIsTakenOffTheCartsFirstTotal() throws Exception {
		HomePageActivity start = home();
		Order3Promotion reward = new Order3Promotion();
		reward.setPreType(5);
		reward.setDisType(2);
		reward.setmCnt(2);
		reward.setDisAmount(5);
		new Order3PromotionDB(context).insert(reward);
		ShoppingCarActivity car = cart(start, 0, 2);
		assertEquals("共计: ￥ 20 元", ((TextView) car.findViewById(R.id.tv_shopping_car_allmoney)).getText().toString());
	}

	@Test
	public void anOrderSentInFullIsDelivered() throws Exception {
		HomePageActivity start = home();
		order(start, 0, 2, "25");
		Order3 order = new Order3DB(context).findAllOrder().get(0);
		Order3SendActivity send = Robolectric.buildActivity(Order3SendActivity.class, open(start, 1)).setup().get();
		ListView orders = (ListView) send.findViewById(R.id.lv_order3_send_combine);
		assertEquals(1, orders.getAdapter().getCount());
		ViewGroup parent = orders;
		View row = orders.getAdapter().getView(0, null, parent);
		assertTrue(((TextView) row).getText().toString().startsWith(order.getOrderNo() + "  North shop  "));
		Order3SendPriviewActivity preview = preview(send, 0);
		// the line carries the unit ordered, on the dispatch row and the delivery note
		assertEquals("2box", ((TextView) send.findViewById(R.id.tv_order3_send_data_view_c_unsend)).getText().toString());
		assertEquals("Green tea  2box", ((TextView) ((LinearLayout) preview.findViewById(R.id.ll_order3_send_priview)).getChildAt(0)).getText().toString());
		assertEquals("25 元", ((TextView) preview.findViewById(R.id.tv_order3_send_priview_amount)).getText().toString());
		assertTrue(((TextView) preview.findViewById(R.id.tv_order3_send_priview_head)).getText().toString().startsWith("North shop\n"));
		preview.findViewById(R.id.btn_order3_send_priview_ok).performClick();

		order = new Order3DB(context).findAllOrder().get(0);
		assertEquals(context.getString(R.string.order3_state_sent), order.getOrderState());
		assertEquals(2.0, new Order3ProductDataDB(context).findOrder3ProductDataByOrderNo(order.getOrderNo()).get(0).getSendCount(), 0.001);
	}

	/** The send screen's order of the row ticked and combined, all of it to send: its delivery note. */
	private static Order3SendPriviewActivity preview(Order3SendActivity send, int row) {
		ListView orders = (ListView) send.findViewById(R.id.lv_order3_send_combine);
		orders.getAdapter().getView(row, null, orders).performClick();
		send.findViewById(R.id.ll_order3_combine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send.findViewById(R.id.btn_order3_send_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send.findViewById(R.id.btn_order3_send_preview).performClick();
		Intent note = shadowOf(send).getNextStartedActivity();
		return Robolectric.buildActivity(Order3SendPriviewActivity.class, note).setup().get();
	}

	@Test
	public void tickingOneOfTwoStoresOrdersLeavesTheOther() throws Exception {
		HomePageActivity start = home();
		order(start, 0, 2, "0");
		Thread.sleep(1000); // the order number is the time to the second
		order(start, 1, 1, "0");
		Order3SendActivity send = Robolectric.buildActivity(Order3SendActivity.class, open(start, 1)).setup().get();
		Order3SendPriviewActivity preview = preview(send, 1);
		assertEquals("12.5 元", ((TextView) preview.findViewById(R.id.tv_order3_send_priview_amount)).getText().toString());
		assertTrue(((TextView) preview.findViewById(R.id.tv_order3_send_priview_head)).getText().toString().startsWith("South shop\n"));

		send = Robolectric.buildActivity(Order3SendActivity.class, open(start, 1)).setup().get();
		ListView orders = (ListView) send.findViewById(R.id.lv_order3_send_combine);
		assertEquals(2, orders.getAdapter().getCount());
		assertTrue(((TextView) orders.getAdapter().getView(0, null, orders)).getText().toString().matches(".*  North shop  .*  25"));
		assertTrue(((TextView) orders.getAdapter().getView(1, null, orders)).getText().toString().matches(".*  South shop  .*  12.5"));
	}
}
