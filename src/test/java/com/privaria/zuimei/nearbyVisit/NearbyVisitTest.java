package com.privaria.zuimei.nearbyVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import standin.FieldForms;
import standin.FieldServer;
import standin.FieldVisits;

/** Nearby visits: the search of a nearby menu, and the store screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyVisitTest {
	private Context context;
	private LocationManager locations;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		FieldVisits.start();
		FieldServer.reset();
		FieldServer.USERS.put("13800000007", new JSONObject().put("userid", 7));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000007").commit();
		FieldServer.stores.put(new JSONObject().put("storeid", 31).put("storename", "Corner shop").put("code", "S31")
				.put("storelon", "121.5000").put("storelat", "31.2000").put("address", "1 Bund Road").put("prop1", "Corner shop")
				.put("info", new JSONObject().put("Owner", "Mr Li")));
		FieldServer.stores.put(new JSONObject().put("storeid", 32).put("storename", "Far market").put("code", "S32")
				.put("storelon", "121.6000").put("storelat", "31.3000").put("prop1", "Far market"));
		FieldServer.stores.put(new JSONObject().put("storeid", 33).put("storename", "New kiosk").put("code", "S33").put("prop1", "New kiosk"));
		// The init config's nearby menu 7: one search field, its store screen's buttons.
		new CacheData(context).parserNearbyConf(new JSONObject().put("nearbyConf", new JSONArray().put(new JSONObject()
				.put("menuId", 7).put("style", "[[\"prop1\",\"Store name\"]]").put("storeInfo", "1")
				.put("btnStore", "Store info").put("btnVisit", "Visit").put("btnHistry", "History").put("btnMdl", "Data"))));
		Module visit = new Module();
		visit.setMenuId(7);
		visit.setType(1);
		new ModuleDB(context).insertModule(visit);
		locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// No wifi connected: the mixed location, on the network provider.
		ConnectivityManager networks = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
	}

	private static NetworkInfo network(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** As the home menu opens a nearby menu. */
	private NearbyVisitActivity openMenu() {
		Intent intent = new Intent(context, NearbyVisitActivity.class).putExtra("menuId", 7)
				.putExtra("menuName", "Nearby").putExtra("menuType", Menu.TYPE_NEARBY);
		return Robolectric.buildActivity(NearbyVisitActivity.class, intent).setup().get();
	}

	private void fix(double lat, double lon) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 400 && list.getAdapter().getCount() != count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void searchWithinADistanceLocatesFirstAndOpensTheStoreFound() throws Exception {
		NearbyVisitActivity screen = openMenu();
		LinearLayout fields = (LinearLayout) screen.findViewById(R.id.ll_nearby_left_menu);
		assertEquals(1, fields.getChildCount());
		LinearLayout distance = (LinearLayout) screen.findViewById(R.id.ll_nearby_comp_distance);
		((Spinner) ((LinearLayout) distance.getChildAt(0)).getChildAt(0)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.nearby_left_menu_search).performClick();
		fix(31.2001, 121.5001);

		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(list, 1);
		assertEquals(1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nearby_search_result_item_1);
		assertEquals("Corner shop", name.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		NearbyVisitStoreDetailActivity store = Robolectric.buildActivity(NearbyVisitStoreDetailActivity.class, open).setup().get();
		assertEquals("Corner shop", ((TextView) store.findViewById(R.id.tv_nearby_store_title)).getText().toString());
		assertEquals("1 Bund Road", ((TextView) store.findViewById(R.id.tv_nearby_store_info_location)).getText().toString());
		LinearLayout info = (LinearLayout) store.findViewById(R.id.ll_nearby_store_info);
		assertEquals("Mr Li", ((TextView) info.getChildAt(0).findViewById(R.id.tv_info_detail_item_value)).getText().toString());
		assertEquals("Visit", ((TextView) store.findViewById(R.id.tv_nearby_visit_detail_btn_visit)).getText().toString());

		store.findViewById(R.id.ll_nearby_visit_detail_btn_visit).performClick();
		Intent form = shadowOf(store).getNextStartedActivity();
		assertEquals(NearbyVisitFuncActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(31, form.getBundleExtra("bundle").getInt("storeId"));
		assertEquals(7, form.getBundleExtra("bundle").getInt("targetId"));
	}

	@Test
	public void aStoreWithoutPositionIsLocatedAndItsPositionSent() throws Exception {
		NearbyVisitActivity screen = openMenu();
		((TextView) ((LinearLayout) ((LinearLayout) screen.findViewById(R.id.ll_nearby_left_menu)).getChildAt(0)).getChildAt(1)).setText("kiosk");
		screen.findViewById(R.id.nearby_left_menu_search).performClick();
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(list, 1);
		shadowOf(list).performItemClick(0);
		NearbyVisitStoreDetailActivity store = Robolectric.buildActivity(NearbyVisitStoreDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals(context.getString(R.string.nearby_visit_14), ((TextView) store.findViewById(R.id.tv_nearby_store_info_location)).getText().toString());

		store.findViewById(R.id.iv_nearby_visit_location).performClick();
		fix(31.25, 121.45);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.ll_location_dialog_confirm).performClick();
		JSONObject kiosk = FieldServer.stores.getJSONObject(2);
		for (int i = 0; i < 400 && !kiosk.has("storelat"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(31.25, kiosk.getDouble("storelat"), 1e-9);
		assertEquals(121.45, kiosk.getDouble("storelon"), 1e-9);
		for (int i = 0; i < 400 && store.findViewById(R.id.iv_nearby_visit_location).getVisibility() == android.view.View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(android.view.View.GONE, store.findViewById(R.id.iv_nearby_visit_location).getVisibility());
	}

	/** As the nearby screen opens a found store: its record and the menu. */
	private NearbyVisitStoreDetailActivity openStore() {
		String record = "[[\"S31\",31,\"S31~$$Corner shop~$$121.5000~$$31.2000~$$1 Bund Road\"]]";
		Intent intent = new Intent(context, NearbyVisitStoreDetailActivity.class).putExtra("storeInfoData", record).putExtra("menuId", "7");
		return Robolectric.buildActivity(NearbyVisitStoreDetailActivity.class, intent).setup().get();
	}

	@Test
	public void theStoreOnTheMapIsShownWithItsDistanceFromHere() {
		NearbyVisitStoreDetailActivity store = openStore();
		store.findViewById(R.id.ll_nearby_store_info_location).performClick();
		fix(31.2009, 121.5);
		Intent map = shadowOf(store).getNextStartedActivity();
		assertEquals(NearbyVisitStoreMapForBDActivity.class.getName(), map.getComponent().getClassName());
		NearbyVisitStoreMapForBDActivity screen = Robolectric.buildActivity(NearbyVisitStoreMapForBDActivity.class, map).setup().get();
		LinearLayout lines = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Corner shop", ((TextView) lines.getChildAt(0)).getText().toString());
		assertEquals(context.getString(R.string.nearby_visit_distance) + ": 100 m", ((TextView) lines.getChildAt(3)).getText().toString());
	}

	@Test
	public void storeInformationButtonShowsTheStoresRecord() throws Exception {
		FieldForms.start();
		FieldForms.RECORDS.clear();
		// The init's store information form ("exp") 70 with one field, and store 31's record.
		SharedPreferencesUtil2.getInstance(context).saveStoreInfoId(70);
		Func owner = new Func();
		owner.setFuncId(701);
		owner.setTargetid(70);
		owner.setName("Owner");
		owner.setType(Func.TYPE_EDITCOMP);
		new FuncDB(context).insertFunc(owner);
		FieldForms.addRecord("70", new JSONObject().put("storeid", "31").put("701", "Mr Li"));

		NearbyVisitStoreDetailActivity store = openStore();
		assertEquals("Store info", ((TextView) store.findViewById(R.id.tv_nearby_visit_detail_btn_store_info)).getText().toString());
		store.findViewById(R.id.ll_nearby_visit_detail_btn_store_info).performClick();
		NearbyVisitStoreInfoActivity info = Robolectric.buildActivity(NearbyVisitStoreInfoActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		assertEquals(context.getString(R.string.nearby_visit_19), ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(android.view.View.GONE, info.findViewById(R.id.ll_change_info_detail_data).getVisibility());
		LinearLayout rows = (LinearLayout) info.findViewById(R.id.ll_info_detail_add_data);
		for (int i = 0; i < 400 && rows.getChildCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Corner shop", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_info_detail_item_value)).getText().toString());
		assertEquals("Mr Li", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_info_detail_item_value)).getText().toString());
	}

	@Test
	public void historyOfAStoreCopiesARecordIntoANewVisitAndClosesTheStore() throws Exception {
		FieldForms.start();
		FieldForms.RECORDS.clear();
		Module update = new Module();
		update.setMenuId(7);
		update.setType(7);
		new ModuleDB(context).insertModule(update);
		Func shelf = new Func();
		shelf.setFuncId(702);
		shelf.setTargetid(7);
		shelf.setName("Shelf");
		shelf.setType(Func.TYPE_EDITCOMP);
		shelf.setIsShowColumn(1);
		new FuncDB(context).insertFunc(shelf);
		// Records of the menu's form are listed by store, and may be copied.
		SharedPreferencesUtilForNearby.getInstance(context).saveNearbyDataStatus("7", "0", "1");
		FieldForms.addRecord("7", new JSONObject().put("storeid", "31").put("nearby", "1").put("taskid", "41")
				.put("status", "0").put("702", "Full"));

		NearbyVisitStoreDetailActivity store = openStore();
		store.findViewById(R.id.ll_nearby_visit_detail_btn_history).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_nearby_visit_history_pup_update).performClick();
		NearbyVisitHistoryActivity history = Robolectric.buildActivity(NearbyVisitHistoryActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		ExpandableListView records = (ExpandableListView) history.findViewById(R.id.elv_search);
		for (int i = 0; i < 400 && records.getExpandableListAdapter().getGroupCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, records.getExpandableListAdapter().getGroupCount());
		View buttons = records.getExpandableListAdapter().getChildView(0, 0, true, null, records);
		Button copy = (Button) buttons.findViewById(R.id.bt_table_list_item_children_copy);
		assertEquals(context.getString(R.string.nearby_visit_copy), copy.getText().toString());
		copy.performClick();

		Intent visit = shadowOf(history).getNextStartedActivity();
		assertEquals(NearbyVisitFuncActivity.class.getName(), visit.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(store.isFinishing());
		NearbyVisitFuncActivity form = Robolectric.buildActivity(NearbyVisitFuncActivity.class, visit).setup().get();
		EditText value = (EditText) ((LinearLayout) form.findViewById(R.id.ll_content)).findViewWithTag(702);
		assertEquals("Full", value.getText().toString());
	}

	@Test
	public void historyOfAStoreWhoseDataIsNotByStoreListsTheRecordsOfItsPatch() throws Exception {
		FieldForms.start();
		FieldForms.RECORDS.clear();
		Func shelf = new Func();
		shelf.setFuncId(702);
		shelf.setTargetid(7);
		shelf.setName("Shelf");
		shelf.setType(Func.TYPE_EDITCOMP);
		shelf.setIsShowColumn(1);
		new FuncDB(context).insertFunc(shelf);
		// The menu's records are listed by the patch of the store record opened, not by store.
		SharedPreferencesUtilForNearby.getInstance(context).saveNearbyDataStatus("7", "1", "0");
		FieldForms.addRecord("7", new JSONObject().put("storeid", "31").put("nearby", "1").put("patchid", "5001").put("702", "Full"));
		FieldForms.addRecord("7", new JSONObject().put("storeid", "31").put("nearby", "1").put("patchid", "5002").put("702", "Empty"));

		String record = "[[5001,31,\"S31~$$Corner shop~$$121.5000~$$31.2000~$$1 Bund Road\"]]";
		NearbyVisitStoreDetailActivity store = Robolectric.buildActivity(NearbyVisitStoreDetailActivity.class,
				new Intent(context, NearbyVisitStoreDetailActivity.class).putExtra("storeInfoData", record).putExtra("menuId", "7")).setup().get();
		store.findViewById(R.id.ll_nearby_visit_detail_btn_history).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_nearby_visit_history_pup_search).performClick();
		NearbyVisitHistoryActivity history = Robolectric.buildActivity(NearbyVisitHistoryActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		ExpandableListView records = (ExpandableListView) history.findViewById(R.id.elv_search);
		for (int i = 0; i < 400 && records.getExpandableListAdapter().getGroupCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, records.getExpandableListAdapter().getGroupCount());
		LinearLayout row = (LinearLayout) records.getExpandableListAdapter().getGroupView(0, false, null, records);
		assertEquals("Full", ((TextView) row.getChildAt(2)).getText().toString());
	}
}
