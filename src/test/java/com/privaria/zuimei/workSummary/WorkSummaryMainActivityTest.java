package com.privaria.zuimei.workSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.FieldAttendance;
import standin.FieldServer;

/** The work summary of today, from the home menu: the day's plan, the summary and its assessment. */
@RunWith(RobolectricTestRunner.class)
public class WorkSummaryMainActivityTest {

	/** User 16 signed in on this phone, with the server stand-in started. */
	private static Context signIn() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		FieldAttendance.start();
		FieldServer.reset();
		FieldAttendance.reset();
		FieldServer.USERS.put("13800000016", new JSONObject().put("userid", 16));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000016").commit();
		SharedPreferencesUtil.getInstance(context).setUserId(16);
		return context;
	}

	/** As the home menu opens the work summary. */
	private static WorkSummaryMainActivity open(Context context) {
		Intent intent = new Intent().setClassName(context, "com.privaria.zuimei.workSummary.WorkSummaryMainActivity")
				.putExtra("menuId", 12).putExtra("menuName", "Summary").putExtra("menuType", Menu.WORK_SUM);
		return Robolectric.buildActivity(WorkSummaryMainActivity.class, intent).setup().get();
	}

	@Test
	public void showsTodaysPlanSummaryAndAssessment() throws Exception {
		Context context = signIn();
		String today = DateUtil.getCurDate();
		FieldAttendance.PLANS.add(new JSONObject().put("plan_id", 8).put("user_id", "16").put("plan_type", "1").put("plan_date", today)
				.put("start_date", today).put("end_date", today)
				.put("detail", new JSONArray().put(new JSONObject().put("plan_id", 8).put("plan_title", "Check the shelves"))));
		FieldAttendance.SUMMARIES.add(new JSONObject().put("id", 5).put("user_id", "16").put("plan_id", "8").put("sum_date", today)
				.put("sum_marks", "All shelves full").put("isAduit", "0").put("audit_user_name", "Wu").put("audit_marks", "Well done"));

		WorkSummaryMainActivity screen = open(context);
		LinearLayout assess = (LinearLayout) screen.findViewById(R.id.work_summaryaccess_layout);
		for (int i = 0; i < 400 && assess.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		LinearLayout plans = (LinearLayout) screen.findViewById(R.id.work_plan_layout);
		assertEquals("Check the shelves", ((TextView) plans.getChildAt(0).findViewById(R.id.plan_show_title)).getText().toString());
		LinearLayout summary = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.work_summary_layout)).getChildAt(0);
		assertEquals("All shelves full", ((TextView) summary.getChildAt(0)).getText().toString());
		assertEquals("Wu: Well done", ((TextView) assess.getChildAt(0).findViewById(R.id.assess_text)).getText().toString());
		View todayCell = screen.findViewById(R.id.calendarDateView).findViewWithTag(today);
		assertEquals(View.VISIBLE, todayCell.findViewById(R.id.data_red_point).getVisibility());
	}

	@Test
	public void aDayWithoutAPlanSaysSoAndLeavesTheScreenFree() throws Exception {
		Context context = signIn();
		open(context);
		String noData = context.getString(R.string.search_no_data);
		for (int i = 0; i < 400 && !noData.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(noData, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
