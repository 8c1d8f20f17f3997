package com.privaria.zuimei.activity.carSales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.activity.carSales.db.CarSalesContactsDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductCtrlDB;
import com.privaria.zuimei.activity.carSales.management.LoadingListActivity;
import com.privaria.zuimei.activity.carSales.management.LoadingRecordActivity;
import com.privaria.zuimei.activity.carSales.manager.CarSalesSubmitManagerActivity;
import com.privaria.zuimei.activity.carSales.scene.sellingGoods.CarSaleShoppingCartActivity;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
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
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		FieldCarSales.start();
		FieldServer.reset();
		FieldCarSales.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 18));
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		SharedPreferencesForCarSalesUtil.getInstance(context).clearAll();
		SharedPreferencesForCarSalesUtil.getInstance(context).setCarId(3);
		SharedPreferencesForCarSalesUtil.getInstance(context).setStoreId("41");
	}

	/** Opens the module as the home menu does (HomeFragment's extras), clicks its entry item and starts the screen it asks for. */
	private <T extends android.app.Activity> T open(int item, Class<T> screen) {
		Intent fromHome = new Intent(context, CarSalesMainActivity.class).putExtra("menuId", 9).putExtra("menuName", "Car sales").putExtra("menuType", Menu.TYPE_CAR_SALES);
		CarSalesMainActivity main = Robolectric.buildActivity(CarSalesMainActivity.class, fromHome).setup().get();
		ListView menu = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(menu).performItemClick(item);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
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

	private static JSONObject record(String no, double amount) throws Exception {
		return new JSONObject().put("carSalesNo", no).put("storeName", "Shop 41").put("time", "2026-12-01").put("amount", amount).put("unPayAmount", 0)
				.put("arrears", new JSONArray())
				.put("products", new JSONArray().put(new JSONObject().put("productId", 5).put("unitId", 1).put("productName", "Tea").put("unit", "box").put("count", amount / 10).put("price", 10)));
	}

	@Test
	public void loadingRecordsListTheCarsRecordsAndOpenTheirProducts() throws Exception {
		JSONArray records = new JSONArray();
		for (int i = 1; i <= 12; i++) records.put(record("ZC" + i, 10 * i));
		FieldCarSales.LOADINGS.put("3", records);

		LoadingRecordActivity screen = open(0, LoadingRecordActivity.class);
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
		ListView lines = (ListView) ((ViewGroup) products.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("Tea  12box", lines.getAdapter().getItem(0));
	}

	/** The init config's car-sales settings reach the module's screens: the car's loading records, the payment without the contact picker. */
	@Test
	public void initConfigsCarAndUserKindReachTheScreens() throws Exception {
		FieldAccounts.start();
		FieldServer.company = new JSONObject().put("carSales", new JSONObject().put("car_id", 5).put("is_carSales_user", 1))
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 9).put("name", "Car sales").put("type", Menu.TYPE_CAR_SALES).put("phoneSerialNo", 1)));
		FieldCarSales.LOADINGS.put("5", new JSONArray().put(record("ZC5", 50)));
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return next[0] != null || (next[0] = shadowOf(init).getNextStartedActivity()) != null;
			}
		});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		CarSalesMainActivity main = Robolectric.buildActivity(CarSalesMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView menu = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(menu).performItemClick(0);
		LoadingRecordActivity records = Robolectric.buildActivity(LoadingRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = ((com.privaria.android.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.lv_loading_record)).getRefreshableView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
			}
		});
		assertEquals("ZC5|Shop 41|2026-12-01|50|", texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)));
		shadowOf(menu).performItemClick(1);
		CarSaleShoppingCartActivity cart = Robolectric.buildActivity(CarSaleShoppingCartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, cart.findViewById(R.id.ll_order3_contact).getVisibility());
	}

	@Test
	public void paymentFormKeepsTheAmountAndPicksASyncedContact() throws Exception {
		FieldCarSales.CONTACTS.put("41", new JSONArray().put(new JSONObject().put("id", 7).put("user_name", "Li").put("user_phone1", "13900000007")));
		CarSaleShoppingCartActivity cart = open(1, CarSaleShoppingCartActivity.class);
		((EditText) cart.findViewById(R.id.et_shoukuan)).setText("12.");
		assertEquals("12.0", SharedPreferencesForCarSalesUtil.getInstance(context).getShouKuan());

		cart.findViewById(R.id.btn_syn_user).performClick();
		final com.privaria.zuimei.widget.DropDown contacts = (com.privaria.zuimei.widget.DropDown) cart.findViewById(R.id.dropdown_order3_contracts);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getSrcDictList().size() == 1;
			}
		});
		assertEquals("Li", new CarSalesContactsDB(context).findAllCarSalesContactsByStoreId("41").get(0).getUserName());

		contacts.performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView choices = (ListView) ((ViewGroup) dialog.findViewById(R.id.ll_list)).getChildAt(0);
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		assertEquals("Li", cart.carSalesContact.getUserName());
		assertEquals(7, SharedPreferencesForCarSalesUtil.getInstance(context).getCarSalesContactId());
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
		CarSalesSubmitManagerActivity screen = open(2, CarSalesSubmitManagerActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_submit_manager);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, queue.findAllTablePending().size());
	}

	@Test
	public void salesStatisticsSumWhatLeftTheCar() throws Exception {
		com.privaria.zuimei.activity.carSales.db.CarSalesStockDB stockDB = new com.privaria.zuimei.activity.carSales.db.CarSalesStockDB(context);
		stockDB.insert(stock(5, "Tea", 20, 3));
		stockDB.insert(stock(6, "Rice", 8, 0));
		stockDB.insert(stock(7, "Salt", 4, 1.5));
		com.privaria.zuimei.activity.carSales.statistics.CarSalesSaleStatisticsActivity screen = open(4, com.privaria.zuimei.activity.carSales.statistics.CarSalesSaleStatisticsActivity.class);
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tea  3box", list.getAdapter().getItem(0));
		assertEquals("销售统计 4.5", screen.getTitle().toString());
	}

	private static com.privaria.zuimei.activity.carSales.bo.CarSalesStock stock(int productId, String name, double left, double out) {
		com.privaria.zuimei.activity.carSales.bo.CarSalesStock stock = new com.privaria.zuimei.activity.carSales.bo.CarSalesStock();
		stock.setProductId(productId);
		stock.setUnitId(1);
		stock.setProductName(name);
		stock.setUnit("box");
		stock.setStockNum(left);
		stock.setStockoutNum(out);
		return stock;
	}

	@Test
	public void debtStatisticsShowTheUnpaidBillsOfTheRecords() throws Exception {
		JSONObject owing = record("XS2", 150).put("unPayAmount", 180)
				.put("arrears", new JSONArray().put(new JSONObject().put("amount", 100).put("time", "2026-11-01")).put(new JSONObject().put("amount", 80).put("time", "2026-11-20")));
		FieldCarSales.LOADINGS.put("3", new JSONArray().put(record("XS1", 40)).put(owing));
		com.privaria.zuimei.activity.carSales.statistics.CarSalesDebtStatisticsActivity screen = open(6, com.privaria.zuimei.activity.carSales.statistics.CarSalesDebtStatisticsActivity.class);
		final ViewGroup bills = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bills.getChildCount() > 0;
			}
		});
		assertEquals(1, bills.getChildCount());
		assertEquals("总金额:180||Shop 41|2026-11-01|100|||Shop 41|2026-11-20|80||", texts(bills.getChildAt(0)));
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

	@Test
	public void shortageStatisticsListWhatIsShort() throws Exception {
		com.privaria.zuimei.activity.carSales.db.CarSalesStockDB stockDB = new com.privaria.zuimei.activity.carSales.db.CarSalesStockDB(context);
		stockDB.insert(stock(5, "Tea", 20, 3));
		stockDB.insert(stock(6, "Rice", 8, 0));
		com.privaria.zuimei.activity.carSales.statistics.CarSalesStockNewStatisticsActivity screen = open(5, com.privaria.zuimei.activity.carSales.statistics.CarSalesStockNewStatisticsActivity.class);
		assertEquals("缺货统计", ((TextView) screen.findViewById(R.id.tv_stock_title_name)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.lv_carsales_sales_stock_new);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("商品|单位|缺货数量|", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("Tea|box|3|", texts(list.getAdapter().getView(1, null, list)));
	}

	/** A product detail that is a picture's address shows as a link that opens the picture. */
	@Test
	public void productInfoLinksAPictureAndShowsOtherText() {
		com.privaria.zuimei.activity.carSales.scene.view.CarSalesProductInfoView picture = new com.privaria.zuimei.activity.carSales.scene.view.CarSalesProductInfoView(main());
		picture.ininData("Label", "http://images.example/tea.jpg");
		TextView link = (TextView) picture.getView().findViewById(R.id.tv_product_detail_info1);
		assertEquals("查看", link.getText().toString());
		link.performClick();
		Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.privaria.zuimei.list.activity.ShowImageActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("http://images.example/tea.jpg", show.getStringExtra("imageUrl"));

		com.privaria.zuimei.activity.carSales.scene.view.CarSalesProductInfoView text = new com.privaria.zuimei.activity.carSales.scene.view.CarSalesProductInfoView(main());
		text.ininData("Origin", "Fujian");
		assertEquals("Fujian", ((TextView) text.getView().findViewById(R.id.tv_product_detail_info1)).getText().toString());
	}

	private CarSalesMainActivity main() {
		return Robolectric.buildActivity(CarSalesMainActivity.class).setup().get();
	}
}
