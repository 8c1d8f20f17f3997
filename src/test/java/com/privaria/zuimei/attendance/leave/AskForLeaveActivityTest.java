package com.privaria.zuimei.attendance.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.Order3HomeActivity;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Leave: a request kept for the user, and the approvals screen with its order screens. */
@RunWith(RobolectricTestRunner.class)
public class AskForLeaveActivityTest {

	@Test
	public void asksForLeaveAndOpensTheApprovals() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.getInstance(context).setUserId(16);
		SharedPreferencesUtil.getInstance(context).setUserName("Lin");

		AskForLeaveActivity screen = Robolectric.buildActivity(AskForLeaveActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_order3_layout);
		assertEquals(context.getString(R.string.leave_m3), ((TextView) rows.getChildAt(0).findViewById(R.id.label)).getText().toString());
		rows.getChildAt(0).performClick();
		Intent ask = shadowOf(screen).getNextStartedActivity();
		InitiateLeaveActivity form = Robolectric.buildActivity(InitiateLeaveActivity.class, ask).setup().get();
		((EditText) form.findViewById(R.id.leave_name)).setText("Annual leave");
		((EditText) form.findViewById(R.id.leave_start_time)).setText("2026-12-20 09:00");
		form.findViewById(R.id.leave_submit).performClick();
		assertTrue(new AskForLeaveInfoDB(context).findAllLeaves().isEmpty());
		((EditText) form.findViewById(R.id.leave_end_time)).setText("2026-12-21 18:00");
		((EditText) form.findViewById(R.id.leave_reason)).setText("Family visit");
		form.findViewById(R.id.leave_submit).performClick();
		List<AskForLeaveInfo> leaves = new AskForLeaveInfoDB(context).findAllLeaves();
		assertEquals(1, leaves.size());
		assertEquals("16", leaves.get(0).getUserId());
		assertEquals("Annual leave", leaves.get(0).getLeaveName());
		assertEquals("Family visit", leaves.get(0).getMarks());
		assertTrue(form.isFinishing());

		rows.getChildAt(1).performClick();
		Intent approvals = shadowOf(screen).getNextStartedActivity();
		ApprovalLeaveActivity approval = Robolectric.buildActivity(ApprovalLeaveActivity.class, approvals).setup().get();
		((LinearLayout) approval.findViewById(R.id.ll_order3_layout)).getChildAt(0).performClick();
		assertEquals(Order3HomeActivity.class.getName(), shadowOf(approval).getNextStartedActivity().getComponent().getClassName());
	}
}
