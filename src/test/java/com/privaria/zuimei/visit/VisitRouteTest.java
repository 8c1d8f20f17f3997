package com.privaria.zuimei.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.FieldForms;
import standin.FieldServer;

/** A visit route, from the home menu's visit entry to a store's visit form and its information. */
@RunWith(RobolectricTestRunner.class)
public class VisitRouteTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		// The init's visit routes: route 3 of plan 1, visited in order, once a day, two stores.
		new CacheData(context).parseVisit(new JSONArray().put(new JSONObject().put("wayId", 3).put("planId", 1)
				.put("name", "Route A").put("isOrder", 1).put("intervalType", 1).put("cycleCount", 1).put("visitCount", 1)
				.put("startdate", "2020-01-01").put("awokeType", 0)
				.put("store", new JSONArray()
						.put(new JSONObject().put("storeId", 11).put("name", "Shop one").put("targetid", 50))
						.put(new JSONObject().put("storeId", 12).put("name", "Shop two").put("targetid", 50)))).toString());
	}

	private static void tap(View row) {
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** As the home menu's visit entry opens the routes, and a route its stores. */
	private VisitStoreActivity openRoute() throws Exception {
		Intent home = new Intent(context, VisitWayActivity.class).putExtra("menuId", 2).putExtra("menuName", "Visits")
				.putExtra("menuType", Menu.TYPE_VISIT);
		VisitWayActivity ways = Robolectric.buildActivity(VisitWayActivity.class, home).setup().get();
		ListView list = (ListView) ways.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		TextView badge = (TextView) row.findViewById(10003);
		for (int i = 0; i < 400 && badge.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			row = list.getAdapter().getView(0, row, list);
		}
		assertEquals("2", badge.getText().toString());
		row.performClick();
		return Robolectric.buildActivity(VisitStoreActivity.class, shadowOf(ways).getNextStartedActivity()).setup().get();
	}

	@Test
	public void orderedRouteOpensOnlyTheNextStoreAndItsSentFormCountsTheVisit() throws Exception {
		VisitStoreActivity stores = openRoute();
		ListView list = (ListView) stores.findViewById(R.id.list);
		assertEquals("Route A", ((TextView) stores.findViewById(R.id.title)).getText().toString());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		tap(second);
		assertEquals(context.getString(R.string.visit_store5), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(stores).getNextStartedActivity());

		tap(first);
		Intent visit = shadowOf(stores).getNextStartedActivity();
		assertEquals(VisitFuncActivity.class.getName(), visit.getComponent().getClassName());
		Bundle bundle = visit.getBundleExtra("bundle");
		assertEquals(11, bundle.getInt("storeId"));
		assertEquals(50, bundle.getInt("targetId"));

		Func note = new Func();
		note.setFuncId(501);
		note.setTargetid(50);
		note.setName("Note");
		note.setType(Func.TYPE_EDITCOMP);
		new VisitFuncDB(context).insertFunc(note);
		VisitFuncActivity form = Robolectric.buildActivity(VisitFuncActivity.class, visit).setup().get();
		((EditText) ((LinearLayout) form.findViewById(R.id.ll_content)).findViewWithTag(501)).setText("Shelf full");
		form.findViewById(R.id.btn_title_bar_right).performClick();
		Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(preview, Activity.RESULT_OK, null);
		assertTrue(form.isFinishing());

		VisitStore visited = new VisitStoreDB(context).findVisitStore(3, 50, 11, 1);
		assertEquals(1, visited.getSubmitNum());
		assertEquals(DateUtil.getCurDate(), visited.getSubmitDate().split(" ")[0]);
		// Back on the route, the next store is due.
		stores = Robolectric.buildActivity(VisitStoreActivity.class, stores.getIntent()).setup().get();
		list = (ListView) stores.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list);
		tap(list.getAdapter().getView(1, null, list));
		assertEquals(12, shadowOf(stores).getNextStartedActivity().getBundleExtra("bundle").getInt("storeId"));
	}

	@Test
	public void deletingAStoreWantsAReasonAndTakesItOffTheRoute() throws Exception {
		VisitStoreActivity stores = openRoute();
		ListView list = (ListView) stores.findViewById(R.id.list);
		assertTrue(list.getAdapter().getView(0, null, list).performLongClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_delete_tempstore_confirm).performClick();
		assertEquals(context.getString(R.string.visit_store4), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.et_delete_reason)).setText("Closed for repairs");
		dialog.findViewById(R.id.btn_delete_tempstore_confirm).performClick();
		assertFalse(dialog.isShowing());
		VisitStore deleted = new VisitStoreDB(context).findVisitStore(3, 50, 11, 1);
		assertEquals(DateUtil.getCurDate(), deleted.getDeleteDate());
		assertEquals(1, deleted.getSubmitNum());
		assertTrue(stores.isDeleteStore(deleted));
	}

	@Test
	public void storeControlShowsTheStoreInformationWhichOpensForEditing() throws Exception {
		FieldForms.start();
		FieldServer.USERS.put("13800000009", new JSONObject().put("userid", 9));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000009").commit();
		// The init's store information form ("exp") 70, with one field, and store 11's record.
		SharedPreferencesUtil2.getInstance(context).saveStoreInfoId(70);
		Func owner = new Func();
		owner.setFuncId(701);
		owner.setTargetid(70);
		owner.setName("Owner");
		owner.setType(Func.TYPE_EDITCOMP);
		new FuncDB(context).insertFunc(owner);
		FieldForms.RECORDS.clear();
		FieldForms.addRecord("70", new JSONObject().put("storeid", "11").put("701", "Mrs Wang"));
		Func store = new Func();
		store.setFuncId(502);
		store.setTargetid(50);
		store.setName("Store details");
		store.setType(Func.TYPE_STORE_UPDATA);
		new VisitFuncDB(context).insertFunc(store);

		VisitStoreActivity stores = openRoute();
		ListView list = (ListView) stores.findViewById(R.id.list);
		tap(list.getAdapter().getView(0, null, list));
		VisitFuncActivity form = Robolectric.buildActivity(VisitFuncActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();
		Button details = (Button) ((LinearLayout) form.findViewById(R.id.ll_content)).getChildAt(0);
		assertEquals("Store details", details.getText().toString());
		details.performClick();

		InfoDetailActivity info = Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) info.findViewById(R.id.ll_info_detail_add_data);
		for (int i = 0; i < 400 && rows.getChildCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Shop one", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_info_detail_item_value)).getText().toString());
		assertEquals("Owner", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_info_detail_item_name)).getText().toString());
		assertEquals("Mrs Wang", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_info_detail_item_value)).getText().toString());

		info.findViewById(R.id.ll_change_info_detail_data).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		assertEquals(UpdateStoreFuncActivity.class.getName(), edit.getComponent().getClassName());
		UpdateStoreFuncActivity update = Robolectric.buildActivity(UpdateStoreFuncActivity.class, edit).setup().get();
		EditText value = (EditText) ((LinearLayout) update.findViewById(R.id.ll_content)).findViewWithTag(701);
		assertEquals("Mrs Wang", value.getText().toString());
		assertTrue(info.isFinishing());
		assertFalse(TextUtils.isEmpty(value.getText()));
	}

	@Test
	public void storeSearchOfAnOrderedRouteOpensOnlyTheNextStoreDue() throws Exception {
		VisitStoreActivity stores = openRoute();
		stores.findViewById(R.id.query).performClick();
		Intent query = shadowOf(stores).getNextStartedActivity();
		assertEquals(VisitFuzzQueryActivity.class.getName(), query.getComponent().getClassName());
		VisitFuzzQueryActivity search = Robolectric.buildActivity(VisitFuzzQueryActivity.class, query).setup().get();
		EditText name = (EditText) search.findViewById(R.id.et_visit_query);
		ListView found = (ListView) search.findViewById(R.id.list);
		name.setText("two");
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		assertEquals(context.getString(R.string.visit_store5), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		name.setText("Shop");
		assertEquals(2, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		Intent visit = shadowOf(search).getNextStartedActivity();
		assertEquals(VisitFuncActivity.class.getName(), visit.getComponent().getClassName());
		assertEquals(11, visit.getBundleExtra("bundle").getInt("storeId"));
	}
}
