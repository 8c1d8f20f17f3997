package com.privaria.zuimei.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.FieldAttendance;
import standin.FieldServer;

/** The attendance records from the home menu: the newest page, coloured by state, then the next. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceListActivityTest {

	@Test
	public void listsTheNewestRecordsAndLoadsMore() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		FieldAttendance.start();
		FieldServer.reset();
		FieldAttendance.reset();
		FieldServer.USERS.put("13800000016", new JSONObject().put("userid", 16));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000016").commit();
		for (int i = 10; i <= 30; i++) {
			JSONObject record = new JSONObject().put("userId", "16").put("userName", "Lin").put("createTime", "2026-12-" + i)
					.put("inTime", "2026-12-" + i + " 08:30").put("inAddress", "North store");
			FieldAttendance.RECORDS.add(i == 30 ? record : record.put("outTime", "2026-12-" + i + " 18:00"));
		}

		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 6);
		bundle.putString("menuName", "Attendance");
		bundle.putInt("menuType", Menu.TYPE_ATTENDANCE);
		Intent intent = new Intent().setClassName(context, "com.privaria.zuimei.attendance.AttendanceListActivity")
				.putExtra("menuId", 6).putExtra("menuName", "Attendance").putExtra("menuType", Menu.TYPE_ATTENDANCE).putExtra("bundle", bundle);
		AttendanceListActivity screen = Robolectric.buildActivity(AttendanceListActivity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.elv_search);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		waitForGroups(groups, 20);
		assertEquals("Attendance", ((TextView) screen.findViewById(R.id.tv_titleName)).getText().toString());
		View newest = groups.getGroupView(0, false, null, list);
		assertEquals("2026-12-30", ((TextView) newest.findViewById(R.id.tv_attendance_item_date)).getText().toString());
		assertEquals(context.getResources().getColor(R.color.att_bg_color_yellow),
				((ColorDrawable) newest.findViewById(R.id.ll_attendance_item_color).getBackground()).getColor());
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals(2, groups.getChildrenCount(1));
		View in = groups.getChildView(0, 0, false, null, list);
		assertEquals("North store", ((TextView) in.findViewById(R.id.tv_attendance_item_children_location)).getText().toString());
		assertEquals(View.GONE, in.findViewById(R.id.ll_attendance_item_children_des).getVisibility());

		screen.findViewById(R.id.loadMoreButton).performClick();
		waitForGroups(groups, 21);
		assertEquals("2026-12-10", ((TextView) groups.getGroupView(20, false, null, list).findViewById(R.id.tv_attendance_item_date)).getText().toString());
		assertTrue(screen.findViewById(R.id.loadMoreButton).isClickable());
	}

	private static void waitForGroups(ExpandableListAdapter groups, int count) throws Exception {
		for (int i = 0; i < 400 && groups.getGroupCount() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(count, groups.getGroupCount());
	}
}
