package com.privaria.zuimei.workplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.widget.DropDown;
import com.privaria.zuimei.workplan.bo.PlanData;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;
import com.privaria.zuimei.workplan.db.PlanDataDB;
import com.privaria.zuimei.workplan.db.WorkPlanModleDB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldAttendance;
import standin.FieldServer;

/** Work plans: the list from the home menu (only the plans the user may see), a plan's items, and a new plan sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		FieldAttendance.start();
		FieldServer.reset();
		FieldAttendance.reset();
		FieldServer.USERS.put("13800000016", new JSONObject().put("userid", 16).put("username", "Lin"));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000016").commit();
		SharedPreferencesUtil.getInstance(context).setUserId(16);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	@Test
	public void listsTheMonthPlansAndOpensOneWithItsItems() throws Exception {
		String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		FieldAttendance.PLANS.add(new JSONObject().put("plan_id", 7).put("user_id", "16").put("user_code", "16").put("plan_type", "3")
				.put("plan_title", "Stores of the month").put("plan_date", month + "-01").put("start_date", month + "-01").put("end_date", month + "-28")
				.put("detail", new JSONArray().put(new JSONObject().put("plan_id", 7).put("plan_title", "Visit the north stores").put("important_level", 2)))
				.put("assess", new JSONArray()));
		// the company: work plans that a user sees of themselves only (level 1), attendance, and a colleague
		FieldAccounts.start();
		FieldServer.USERS.put("13800000017", new JSONObject().put("userid", 17).put("username", "Bo").put("orgid", 3));
		FieldServer.USERS.get("13800000016").put("orgid", 3);
		FieldServer.company = new JSONObject().put("workPlanAuth", "1").put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 11).put("name", "Plans").put("type", Menu.WORK_PLAN).put("phoneSerialNo", 1))
				.put(new JSONObject().put("menuId", 6).put("name", "Attendance").put("type", Menu.TYPE_ATTENDANCE).put("phoneSerialNo", 2)));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			next = shadowOf(init).getNextStartedActivity();
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		final WorkPlanActivity screen = Robolectric.buildActivity(WorkPlanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		List<Dictionary> users = ((DropDown) screen.findViewById(R.id.workplan_searchplan)).getSrcDictList();
		assertEquals(1, users.size());
		assertEquals("16", users.get(0).getDid());
		final ListView list = (ListView) screen.findViewById(R.id.lvTrace);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		int m = Integer.parseInt(month.substring(5));
		assertEquals(m + context.getString(R.string.month) + "  Stores of the month", ((TextView) row.findViewById(R.id.plan_item_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(WorkPlanDetailActivity.class.getName(), open.getComponent().getClassName());
		WorkPlanDetailActivity detail = Robolectric.buildActivity(WorkPlanDetailActivity.class, open).setup().get();
		LinearLayout items = (LinearLayout) detail.findViewById(R.id.workplan_detail_container);
		assertEquals(1, items.getChildCount());
		assertEquals("Visit the north stores", ((TextView) items.getChildAt(0).findViewById(R.id.plan_show_title)).getText().toString());
	}

	@Test
	public void openedAgainAfterWeekPlansTheScreenListsTheMonthPlansItsButtonsName() throws Exception {
		String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		FieldAttendance.PLANS.add(new JSONObject().put("plan_id", 7).put("user_id", "16").put("user_code", "16").put("plan_type", "3")
				.put("plan_title", "Stores of the month").put("plan_date", month + "-01").put("start_date", month + "-01").put("end_date", month + "-28"));
		WorkPlanActivity screen = Robolectric.buildActivity(WorkPlanActivity.class).setup().get();
		screen.findViewById(R.id.workplan_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhou).performClick();
		screen.finish();

		screen = Robolectric.buildActivity(WorkPlanActivity.class).setup().get();
		assertEquals(context.getString(R.string.month_plan), ((TextView) screen.findViewById(R.id.workplan_type)).getText().toString());
		final ListView list = (ListView) screen.findViewById(R.id.lvTrace);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
	}

	@Test
	public void aNewDayPlanGoesToTheServerWithItsSavedItems() throws Exception {
		Intent intent = new Intent(context, WorkPlanNewPlanActivity.class).putExtra("currentType", "day");
		final WorkPlanNewPlanActivity screen = Robolectric.buildActivity(WorkPlanNewPlanActivity.class, intent).setup().get();
		screen.findViewById(R.id.workplan_new_submit).performClick();
		assertTrue(FieldAttendance.PLANS.isEmpty());

		LinearLayout days = ((view.DateSelectorView) screen.findViewById(R.id.workplan_new_dateview)).getContainer();
		String today = new SimpleDateFormat("d", Locale.US).format(new Date());
		for (int i = 0; i < days.getChildCount(); i++) {
			if (((TextView) days.getChildAt(i)).getText().toString().equals(today)) {
				days.getChildAt(i).performClick();
			}
		}
		screen.findViewById(R.id.workplan_new_add).performClick();
		View item = ((LinearLayout) screen.findViewById(R.id.workplan_new_container)).getChildAt(0);
		item.findViewById(R.id.plan_save).performClick();
		((EditText) item.findViewById(R.id.plan_edit_title)).setText("Call the supplier");
		((EditText) item.findViewById(R.id.plan_edit_urgency)).setText("3");
		item.findViewById(R.id.plan_save).performClick();
		assertEquals("Call the supplier", ((TextView) item.findViewById(R.id.plan_show_title)).getText().toString());
		screen.findViewById(R.id.workplan_new_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		JSONObject plan = FieldAttendance.PLANS.get(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), plan.getString("start_date"));
		assertEquals("1", plan.getString("plan_type"));
		JSONArray detail = plan.getJSONArray("detail");
		assertEquals(1, detail.length());
		assertEquals("Call the supplier", detail.getJSONObject(0).getString("plan_title"));
		assertEquals("3", detail.getJSONObject(0).getString("urgency_level"));
	}

	@Test
	public void aChangedItemOfAComingPlanIsSentAgain() throws Exception {
		String day = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-01-15";
		final JSONObject plan = new JSONObject().put("plan_id", 9).put("user_id", "16").put("user_code", "16").put("plan_type", "1")
				.put("plan_date", day).put("start_date", day).put("end_date", day).put("assess", new JSONArray())
				.put("detail", new JSONArray().put(new JSONObject().put("plan_id", 9).put("plan_title", "Count stock")));
		FieldAttendance.PLANS.add(plan);
		PlanData data = new PlanData();
		data.setPlanId(9);
		data.setPlanData(day);
		data.setStartDate(day);
		data.setEndDate(day);
		new PlanDataDB(context).insertPlanData(data);
		WorkPlanModle item = new WorkPlanModle();
		item.setPlanId(9);
		item.setPlanTitle("Count stock");
		new WorkPlanModleDB(context).insertWorkPlan(item);

		Intent intent = new Intent(context, WorkPlanDetailActivity.class).putExtra("dateType", "day").putExtra("userId", "16").putExtra("planId", 9);
		WorkPlanDetailActivity screen = Robolectric.buildActivity(WorkPlanDetailActivity.class, intent).setup().get();
		View row = ((LinearLayout) screen.findViewById(R.id.workplan_detail_container)).getChildAt(0);
		row.findViewById(R.id.plan_edit).performClick();
		((EditText) row.findViewById(R.id.plan_edit_title)).setText("Count stock twice");
		row.findViewById(R.id.plan_save).performClick();
		screen.findViewById(R.id.workplan_detail_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "Count stock twice".equals(plan.getJSONArray("detail").getJSONObject(0).optString("plan_title"));
			}
		});
	}
}
