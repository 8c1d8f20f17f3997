package com.privaria.zuimei.activity.carSales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductCtrlDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.activity.carSales.management.LoadingListActivity;
import com.privaria.zuimei.activity.carSales.management.LoadingRecordActivity;
import com.privaria.zuimei.activity.carSales.manager.CarSalesSubmitManagerActivity;
import com.privaria.zuimei.activity.carSales.scene.sellingGoods.CarSaleShoppingCartActivity;
import com.privaria.zuimei.activity.carSales.statistics.CarSalesDebtStatisticsActivity;
import com.privaria.zuimei.activity.carSales.statistics.CarSalesSaleStatisticsActivity;
import com.privaria.zuimei.activity.carSales.statistics.CarSalesStockNewStatisticsActivity;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldCarSales;
import standin.FieldServer;

/** The car-sales module of the home menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CarSalesTest {
	private static final String PHONE = "13800000018";
	private Context context;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, SubmitWorkManager.class }) {
			Field instance = c.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		FieldAccounts.start();
		FieldCarSales.start();
		FieldServer.reset();
		FieldCarSales.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 18).put("orgid", 3));
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		SharedPreferencesForCarSalesUtil.getInstance(context).clearAll();
		// the car-sales menu; the user's store (a form that chooses a store has it loaded); the product and unit dictionaries; the car and
		// its product tree: a class with one product in boxes at 12.5
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 9).put("storename", "Shop 9").put("orgid", 3));
		FieldServer.company = new JSONObject()
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 9).put("name", "Car sales").put("type", Menu.TYPE_CAR_SALES).put("phoneSerialNo", 1)))
				.put("basefunc", new JSONArray().put(new JSONObject().put("funcId", 103).put("targetid", 3).put("name", "Shop").put("type", 6).put("orgOption", 3)))
				.put("dict", new JSONArray()
						.put(dict("PRO", new JSONObject().put("did", "31").put("data_1", "Green tea"), "data_1"))
						.put(dict("UNIT", new JSONObject().put("did", "2").put("data_1", "box").put("data_2", "31").put("data_3", "12.5"), "data_1", "data_2", "data_3")))
				.put("carSales", new JSONObject().put("car_id", 3)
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

	/** Starts the field-work app and opens the car sales of its home menu. */
	private CarSalesMainActivity main() throws Exception {
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return next[0] != null || (next[0] = shadowOf(init).getNextStartedActivity()) != null;
			}
		});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		return Robolectric.buildActivity(CarSalesMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static ListView menu(CarSalesMainActivity main) {
		return (ListView) content(main);
	}

	/** What a screen shows under its title view. */
	private static View content(android.app.Activity screen) {
		return ((ViewGroup) screen.findViewById(R.id.carsales_title).getParent()).getChildAt(1);
	}

	private static String title(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.carsales_title)).getText().toString();
	}

	/** Clicks the module's entry item and starts the screen it asks for. */
	private static <T extends android.app.Activity> T open(CarSalesMainActivity main, int item, Class<T> screen) {
		shadowOf(menu(main)).performItemClick(item);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Types the quantity of the product in the product tree of entry item and submits it. */
	private static void enter(CarSalesMainActivity main, int item, String count) {
		LoadingListActivity screen = open(main, item, LoadingListActivity.class);
		assertEquals(CarSalesMainActivity.ITEMS[item], title(screen));
		ListView tree = (ListView) screen.findViewById(R.id.carsales_list);
		assertEquals(2, tree.getAdapter().getCount());
		View product = tree.getAdapter().getView(1, null, tree);
		assertEquals("Green tea", ((TextView) product.findViewById(R.id.tv_return_goods_name)).getText().toString());
		((EditText) product.findViewById(R.id.et_return_goods_num)).setText(count);
		screen.findViewById(R.id.carsales_submit).performClick();
		assertTrue(screen.isFinishing());
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(true, done.call());
	}

	private static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** The second row (the first after the heading) of the stock statistics of entry item. */
	private static String stockRow(CarSalesMainActivity main, int item) {
		CarSalesStockNewStatisticsActivity screen = open(main, item, CarSalesStockNewStatisticsActivity.class);
		assertEquals(((TextView) screen.findViewById(R.id.tv_stock_title_name)).getText().toString(), screen.getTitle().toString());
		ListView list = (ListView) screen.findViewById(R.id.lv_carsales_sales_stock_new);
		return texts(list.getAdapter().getView(1, null, list));
	}

	/** Loading, unloading, replenishment, returns, stock taking and a shortage, each from its entry, as the stock statistics show them. */
	@Test
	public void theCarsStockFollowsWhatIsLoadedUnloadedCountedAndShort() throws Exception {
		CarSalesMainActivity main = main();
		enter(main, 1, "5");
		assertEquals("Green tea|box|5|", stockRow(main, 10));
		enter(main, 2, "1");
		enter(main, 3, "2");
		enter(main, 7, "1");
		assertEquals("Green tea|box|7|", stockRow(main, 10));
		assertEquals(2, new CarSalesStockDB(context).findCarSalesStockByProductIdAndUnitId(31, 2).getReplenishmentNum(), 0);
		enter(main, 4, "6");
		enter(main, 5, "3");
		assertEquals("Green tea|box|6|", stockRow(main, 10));
		assertEquals("Green tea|box|3|", stockRow(main, 12));
		// the quantities entered were cleared
		assertEquals(0, new CarSalesProductCtrlDB(context).loadingCount());
	}

	/** A customer chosen, products sold from the car, part paid to a synced contact: the sale reaches the server, the stock, sales and debt statistics. */
	@Test
	public void aSaleToTheChosenCustomerIsSentAndCounted() throws Exception {
		FieldCarSales.CONTACTS.put("9", new JSONArray().put(new JSONObject().put("id", 7).put("user_name", "Li").put("user_phone1", "13900000007")));
		CarSalesMainActivity main = main();
		assertEquals("Car sales", title(main));
		enter(main, 1, "4");
		shadowOf(menu(main)).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("选择客户: Shop 9", menu(main).getAdapter().getItem(0));

		CarSaleShoppingCartActivity cart = open(main, 6, CarSaleShoppingCartActivity.class);
		assertEquals("Shop 9", title(cart));
		ListView lines = (ListView) cart.findViewById(R.id.carsales_list);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("Green tea box", ((TextView) line.findViewById(R.id.tv_shopping_car_item_name)).getText().toString());
		for (int i = 0; i < 3; i++) line.findViewById(R.id.iv_shopping_car_item_plus).performClick();
		line.findViewById(R.id.iv_shopping_car_item_reduce).performClick();
		assertEquals("共计: 25", ((TextView) cart.findViewById(R.id.carsales_total)).getText().toString());

		cart.findViewById(R.id.btn_syn_user).performClick();
		final com.privaria.zuimei.widget.DropDown contacts = (com.privaria.zuimei.widget.DropDown) cart.findViewById(R.id.dropdown_order3_contracts);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getSrcDictList().size() == 1;
			}
		});
		contacts.performClick();
		ListView choices = (ListView) ((ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_list)).getChildAt(0);
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		((EditText) cart.findViewById(R.id.et_shoukuan)).setText("10");
		cart.findViewById(R.id.carsales_submit).performClick();
		assertTrue(cart.isFinishing());
		assertEquals("Green tea|box|2|", stockRow(main, 10));

		CarSalesSubmitManagerActivity queued = open(main, 9, CarSalesSubmitManagerActivity.class);
		assertEquals(1, ((ListView) queued.findViewById(R.id.lv_submit_manager)).getAdapter().getCount());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!SubmitWorkService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(SubmitWorkService.class, started).create().startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return FieldCarSales.LOADINGS.containsKey("3");
			}
		});
		JSONObject sale = FieldCarSales.LOADINGS.get("3").getJSONObject(0);
		assertEquals("Shop 9", sale.getString("storeName"));
		assertEquals("7", sale.getString("contactId"));
		assertEquals(15, sale.getDouble("unPayAmount"), 0.001);

		final CarSalesSaleStatisticsActivity sold = open(main, 11, CarSalesSaleStatisticsActivity.class);
		final ListView rows = (ListView) content(sold);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		assertEquals("Green tea  box  2", rows.getAdapter().getItem(0));
		assertEquals("销售统计 2", title(sold));

		CarSalesDebtStatisticsActivity debts = open(main, 13, CarSalesDebtStatisticsActivity.class);
		final ViewGroup bills = (ViewGroup) ((ViewGroup) content(debts)).getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bills.getChildCount() > 0;
			}
		});
		assertTrue(texts(bills.getChildAt(0)).startsWith("总金额:15|Shop 9|"));
	}

	/** The records of the car, a page at a time, newest first; a record opens its products. */
	@Test
	public void loadingRecordsListTheCarsRecordsAndOpenTheirProducts() throws Exception {
		JSONArray records = new JSONArray();
		for (int i = 1; i <= 12; i++) records.put(record("ZC" + i, 10 * i));
		FieldCarSales.LOADINGS.put("3", records);

		LoadingRecordActivity screen = open(main(), 8, LoadingRecordActivity.class);
		final ListView list = ((com.privaria.android.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.lv_loading_record)).getRefreshableView();
		final android.widget.ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() > 1;
			}
		});
		// the heading and the first page, newest first
		assertEquals(1 + FieldCarSales.PAGE_SIZE, rows.getCount());
		assertEquals("ZC12|Shop 41|2026-12-01|120|", texts(rows.getView(1, null, list)));

		// the screen counts the pull-to-refresh header and its heading row before the first record
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingListActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("ZC12", detail.getStringExtra("carSalesNo"));
		LoadingListActivity products = Robolectric.buildActivity(LoadingListActivity.class, detail).setup().get();
		assertEquals("ZC12", title(products));
		ListView lines = (ListView) content(products);
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("Tea  12box", lines.getAdapter().getItem(0));
	}

	private static JSONObject record(String no, double amount) throws Exception {
		return new JSONObject().put("carSalesNo", no).put("storeName", "Shop 41").put("time", "2026-12-01").put("amount", amount).put("unPayAmount", 0)
				.put("arrears", new JSONArray())
				.put("products", new JSONArray().put(new JSONObject().put("productId", 5).put("unitId", 1).put("productName", "Tea").put("unit", "box").put("count", amount / 10).put("price", 10)));
	}

	/** A car-sales user (is_carSales_user 1) pays without the contact picker; a sale without a customer or a product is refused. */
	@Test
	public void carSalesUserPaysWithoutContactsAndASaleNeedsCustomerAndProducts() throws Exception {
		FieldServer.company.getJSONObject("carSales").put("is_carSales_user", 1);
		CarSalesMainActivity main = main();
		enter(main, 1, "4");
		CarSaleShoppingCartActivity cart = open(main, 6, CarSaleShoppingCartActivity.class);
		assertEquals(View.GONE, cart.findViewById(R.id.ll_order3_contact).getVisibility());
		cart.findViewById(R.id.carsales_submit).performClick();
		assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
		shadowOf(menu(main)).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		cart = open(main, 6, CarSaleShoppingCartActivity.class);
		cart.findViewById(R.id.carsales_submit).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		assertTrue(new com.privaria.zuimei.database.TablePendingDB(context).findAllTablePending().isEmpty());
	}

	@Test
	public void submitManagerListsOnlyCarSalesRequests() throws Exception {
		com.privaria.zuimei.database.TablePendingDB queue = new com.privaria.zuimei.database.TablePendingDB(context);
		for (String title : new String[] { "车销收款", "Visit" }) {
			com.privaria.zuimei.submitManager.bo.TablePending pending = new com.privaria.zuimei.submitManager.bo.TablePending();
			pending.setTitle(title);
			pending.setRequest(new com.privaria.zuimei.submitManager.bo.CoreHttpPendingRequest("{}"));
			queue.insertNewOrder(pending);
		}
		CarSalesSubmitManagerActivity screen = open(main(), 9, CarSalesSubmitManagerActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_submit_manager);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, queue.findAllTablePending().size());
	}

	@Test
	public void debtStatisticsShowTheUnpaidBillsOfTheRecords() throws Exception {
		JSONObject owing = record("XS2", 150).put("unPayAmount", 180)
				.put("arrears", new JSONArray().put(new JSONObject().put("amount", 100).put("time", "2026-11-01")).put(new JSONObject().put("amount", 80).put("time", "2026-11-20")));
		FieldCarSales.LOADINGS.put("3", new JSONArray().put(record("XS1", 40)).put(owing));
		CarSalesDebtStatisticsActivity screen = open(main(), 13, CarSalesDebtStatisticsActivity.class);
		final ViewGroup bills = (ViewGroup) ((ViewGroup) content(screen)).getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bills.getChildCount() > 0;
			}
		});
		assertEquals("欠款统计", title(screen));
		assertEquals(1, bills.getChildCount());
		// the bills with no tick box or amount field (their texts would show among these)
		assertEquals("总金额:180|Shop 41|2026-11-01|100|Shop 41|2026-11-20|80|", texts(bills.getChildAt(0)));
	}

	/** The amount received is shared out over the bills in order, each taking what it owes. */
	@Test
	public void arrearsShareTheAmountReceivedInOrder() throws Exception {
		com.privaria.zuimei.activity.carSales.bo.CarSales sales = new com.privaria.zuimei.activity.carSales.bo.CarSales();
		sales.setStoreName("Shop 41");
		for (double amount : new double[] { 100, 80, 50 }) {
			com.privaria.zuimei.activity.carSales.bo.Arrears bill = new com.privaria.zuimei.activity.carSales.bo.Arrears();
			bill.setArrearsAmount(amount);
			sales.getArrears().add(bill);
		}
		final List<String> paid = new ArrayList<String>();
		com.privaria.zuimei.activity.carSales.scene.view.ChargeArrearsView view = new com.privaria.zuimei.activity.carSales.scene.view.ChargeArrearsView(context,
				new com.privaria.zuimei.activity.carSales.scene.view.ChargeArrearsItemView.OnCheckedIdOver() {
					public void onChecked(boolean isCheck, com.privaria.zuimei.activity.carSales.bo.Arrears bill) {
					}
					public void onSingleChanged(boolean isSingle, CharSequence text) {
					}
					public void onSkChanged(android.text.Editable et, com.privaria.zuimei.activity.carSales.bo.Arrears bill) {
						paid.add(bill.getArrearsAmount() + ":" + et);
					}
				});
		view.setSubInput(150, false);
		view.initData(sales);
		assertEquals(java.util.Arrays.asList("100.0:100", "80.0:50"), paid);
	}
}
