package com.privaria.zuimei.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** A store counts as visited when its visits in the current cycle reach the plan's count. */
@RunWith(RobolectricTestRunner.class)
public class VisitCycleUtilTest {
	private static final long DAY = 24L * 3600 * 1000;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private VisitStore store(long daysAgo, int submitNum) {
		VisitStore store = new VisitStore();
		store.setSubmitDate(format.format(new Date(System.currentTimeMillis() - daysAgo * DAY)) + " 09:00:00");
		store.setSubmitNum(submitNum);
		return store;
	}

	@Test
	public void dailyPlanIsFinishedOnlyByTodaysVisitsAndAnOldCountIsReset() throws Exception {
		VisitCycleUtil util = new VisitCycleUtil(RuntimeEnvironment.getApplication());
		util.setStartDate(format.format(new Date(System.currentTimeMillis() - 30 * DAY)));
		util.setCycleCount(1);
		util.setVisitCount(2);

		assertTrue(util.dayVisitType(store(0, 2)));
		assertFalse(util.dayVisitType(store(0, 1)));
		VisitStore old = store(1, 5);
		assertFalse(util.dayVisitType(old));
		assertEquals(0, old.getSubmitNum());
	}

	@Test
	public void weeklyPlanStartedMidWeekIsDueAgainTheNextWeek() throws Exception {
		Calendar day = Calendar.getInstance();
		day.setTime(format.parse(DateUtil.getFirstDateByWeek(new Date())));
		day.add(Calendar.DAY_OF_MONTH, -5);
		VisitCycleUtil util = new VisitCycleUtil(RuntimeEnvironment.getApplication());
		util.setStartDate(format.format(day.getTime()));
		util.setCycleCount(1);
		util.setVisitCount(1);
		// started on last week's Wednesday, visited on its Friday
		day.add(Calendar.DAY_OF_MONTH, 2);
		VisitStore lastWeek = new VisitStore();
		lastWeek.setSubmitDate(format.format(day.getTime()) + " 09:00:00");
		lastWeek.setSubmitNum(1);

		assertFalse(util.weekVisitType(lastWeek));
		assertEquals(0, lastWeek.getSubmitNum());
	}
}
