package com.privaria.zuimei.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.module.replenish.QueryFuncActivity;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.FieldForms;
import standin.FieldServer;

/** A module's records: listed from the home menu, searched through the query screen, a table value shown. */
@RunWith(RobolectricTestRunner.class)
public class TableListActivityTest {
	private static final String PHONE = "13800000015";
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		FieldForms.start();
		FieldServer.reset();
		FieldForms.RECORDS.clear();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 15));
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		Menu menu = new Menu();
		menu.setMenuId(501);
		menu.setName("Shop checks");
		menu.setType(Menu.TYPE_MODULE);
		new MainMenuDB(context).insertMenu(menu);
		Module module = new Module();
		module.setMenuId(501);
		module.setName("Shop checks");
		module.setType(Menu.TYPE_MODULE);
		new ModuleDB(context).insertModule(module);
		new FuncDB(context).insertFunc(func(9001, "Store", 1));
		new FuncDB(context).insertFunc(func(9002, "Remark", 0));
		FieldForms.addRecord("501", new JSONObject().put("9001", "Shop A").put("9002", "clean"));
		FieldForms.addRecord("501", new JSONObject().put("9001", "Shop B").put("9002", "dirty"));
	}

	private static Func func(int id, String name, int shown) {
		Func func = new Func();
		func.setFuncId(id);
		func.setTargetid(501);
		func.setName(name);
		func.setType(Func.TYPE_EDITCOMP);
		func.setIsShowColumn(shown);
		func.setIsSearch(1);
		return func;
	}

	private static TableListActivity awaitRows(TableListActivity list, int rows) throws Exception {
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.elv_search);
		for (int i = 0; i < 400 && view.getExpandableListAdapter().getGroupCount() != rows; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(rows, view.getExpandableListAdapter().getGroupCount());
		return list;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void homeMenuListsTheModulesRecordsAndTheQueryNarrowsThem() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ListView menus = (ListView) home.findViewById(R.id.listview);
		menus.performItemClick(menus.getAdapter().getView(0, null, menus), 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(TableListActivity.class.getName(), open.getComponent().getClassName());

		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class, open).setup().get(), 2);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		assertTrue(texts((LinearLayout) list.findViewById(R.id.ll_search_title)).contains("Store"));
		View first = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		assertTrue(texts(first).contains("Shop A"));
		View detail = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
		assertTrue(texts(detail).contains("Remark"));
		assertTrue(texts(detail).contains("clean"));

		View query = (View) list.findViewById(R.id.img_query).getParent();
		assertEquals(View.VISIBLE, query.getVisibility());
		long now = SystemClock.uptimeMillis();
		query.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		query.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent ask = shadowOf(list).getNextStartedActivity();
		assertEquals(QueryFuncActivity.class.getName(), ask.getComponent().getClassName());
		QueryFuncActivity conditions = Robolectric.buildActivity(QueryFuncActivity.class, ask).setup().get();
		LinearLayout fields = (LinearLayout) conditions.findViewById(R.id.ll_content);
		((EditText) fields.findViewWithTag("9001")).setText("B");
		conditions.findViewById(R.id.btn_title_bar_right).performClick();

		Intent again = shadowOf(conditions).getNextStartedActivity();
		TableListActivity found = awaitRows(Robolectric.buildActivity(TableListActivity.class, again).setup().get(), 1);
		rows = (ExpandableListView) found.findViewById(R.id.elv_search);
		assertTrue(texts(rows.getExpandableListAdapter().getGroupView(0, false, null, rows)).contains("Shop B"));
	}

	@Test
	public void modifyCopiesTheRecordIntoAFormWhoseRangeAndDateAreKept() throws Exception {
		Module module = new ModuleDB(context).findModuleByMenuId(501).get(0);
		module.setType(7);
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 501);
		bundle.putSerializable("module", module);
		Func range = func(9003, "Price", 0);
		range.setType(Func.TYPE_RANGEEDIT);
		new FuncDB(context).insertFunc(range);
		Func date = func(9004, "Visited", 0);
		date.setType(Func.TYPE_DATEPICKERCOMP);
		new FuncDB(context).insertFunc(date);
		FieldForms.RECORDS.clear();
		FieldForms.addRecord("501", new JSONObject().put("taskid", "31").put("9001", "Shop A").put("9003", "10~@@20").put("9004", "2026-12-01"));
		FieldForms.addRecord("501", new JSONObject().put("taskid", "32").put("9001", "Shop B").put("9003", "10"));
		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class,
				new Intent(context, TableListActivity.class).putExtra("bundle", bundle)).setup().get(), 2);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		View detail = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
		Button modify = (Button) ((ViewGroup) detail).getChildAt(1);
		assertEquals("Modify", modify.getText().toString());
		modify.performClick();

		Intent edit = shadowOf(list).getNextStartedActivity();
		ChangeModuleFuncActivity form = Robolectric.buildActivity(ChangeModuleFuncActivity.class, edit).setup().get();
		EditText high = (EditText) form.findViewById(R.id.secondEditTextComp);
		assertEquals("20", high.getText().toString());
		assertEquals("2026-12-01", ((Button) form.findViewById(R.id.date_in_table_Comp)).getText().toString());
		high.setText("25");
		form.findViewById(R.id.btn_title_bar_right).performClick();
		int draft = form.submitId();
		assertEquals("10~@@25", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(draft, 9003).getParamValue());
		assertEquals("2026-12-01", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(draft, 9004).getParamValue());

		// a range without its upper end opens too
		((ViewGroup) rows.getExpandableListAdapter().getChildView(1, 0, true, null, rows)).getChildAt(1).performClick();
		form = Robolectric.buildActivity(ChangeModuleFuncActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("10", ((EditText) form.findViewById(R.id.firstEditTextComp)).getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.secondEditTextComp)).getText().toString());
	}

	@Test
	public void secondPageOfTheRecordsIsFetchedFromItsNumber() throws Exception {
		for (int i = 0; i < 23; i++) {
			FieldForms.addRecord("501", new JSONObject().put("9001", "Shop " + i));
		}
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 501);
		bundle.putInt("menuType", Menu.TYPE_MODULE);
		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class,
				new Intent(context, TableListActivity.class).putExtra("bundle", bundle)).setup().get(), 20);
		GridView pages = (GridView) ((LinearLayout) list.findViewById(R.id.ll_page)).getChildAt(0);
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals(2, pages.getAdapter().getCount());
		shadowOf(pages).performItemClick(1);
		awaitRows(list, 5);
	}

	@Test
	public void aButtonColumnKeepsTheNextValueUnderItsOwnHeader() throws Exception {
		Func button = func(9006, "Action", 1);
		button.setType(Func.TYPE_BUTTON);
		new FuncDB(context).insertFunc(button);
		new FuncDB(context).insertFunc(func(9007, "Grade", 1));
		FieldForms.RECORDS.clear();
		FieldForms.addRecord("501", new JSONObject().put("9001", "Shop A").put("9007", "good"));
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 501);
		bundle.putInt("menuType", Menu.TYPE_MODULE);
		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class,
				new Intent(context, TableListActivity.class).putExtra("bundle", bundle)).setup().get(), 1);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		List<String> header = texts((LinearLayout) list.findViewById(R.id.ll_search_title));
		List<String> cells = texts(rows.getExpandableListAdapter().getGroupView(0, false, null, rows));
		assertEquals(header.indexOf("Grade"), cells.indexOf("good"));
	}

	private static View withFunc(View view, int funcId) {
		if (view.getTag() instanceof Func && ((Func) view.getTag()).getFuncId() == funcId) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withFunc(((ViewGroup) view).getChildAt(i), funcId);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void tableValueOfARecordOpensRowByRow() throws Exception {
		Func table = func(9005, "Goods", 0);
		table.setType(Func.TYPE_TABLECOMP);
		table.setTableId(77);
		new FuncDB(context).insertFunc(table);
		Func column = func(9101, "Item", 1);
		column.setTargetid(77);
		new FuncDB(context).insertFunc(column);
		FieldForms.RECORDS.clear();
		FieldForms.addRecord("501", new JSONObject().put("9001", "Shop A").put("9005", "[{\"9101\":\"Tea\"},{\"9101\":\"Rice\"}]"));
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 501);
		bundle.putInt("menuType", Menu.TYPE_MODULE);
		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class,
				new Intent(context, TableListActivity.class).putExtra("bundle", bundle)).setup().get(), 1);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		withFunc(rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows), 9005).performClick();

		ShowTableActivity shown = Robolectric.buildActivity(ShowTableActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Goods", ((TextView) shown.findViewById(R.id.tv_show_table_name)).getText().toString());
		List<String> cells = texts((View) shown.findViewById(R.id.ll_show_table));
		assertEquals("[Item, Tea, Rice]", cells.toString());
	}

	@Test
	public void clearingADraftKeepsTheRecordingsOfOtherSubmits() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 501);
		bundle.putInt("menuType", Menu.TYPE_MODULE);
		TableListActivity list = awaitRows(Robolectric.buildActivity(TableListActivity.class,
				new Intent(context, TableListActivity.class).putExtra("bundle", bundle)).setup().get(), 2);
		Submit draft = new Submit();
		draft.setTargetid(501);
		draft.setState(0);
		new SubmitDB(context).insertSubmit(draft);
		SubmitItem recording = new SubmitItem();
		recording.setSubmitId(999);
		recording.setType(Func.TYPE_RECORD);
		recording.setParamName("9008");
		recording.setParamValue("other.amr");
		new SubmitItemDB(context).insertSubmitItem(recording, false);
		File kept = new File(Constants.RECORD_PATH, "other.amr");
		kept.getParentFile().mkdirs();
		kept.createNewFile();
		list.cleanCurrentNoSubmit(501);
		assertTrue(kept.exists());
	}
}
