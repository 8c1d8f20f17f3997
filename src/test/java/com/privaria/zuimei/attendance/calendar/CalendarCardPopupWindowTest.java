package com.privaria.zuimei.attendance.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The calendar pop-up: only the days of its activity ranges can be picked, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardPopupWindowTest {

	@Test
	public void picksOneDayInsideTheActivityRange() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout main = new FrameLayout(activity);
		main.setId(R.id.main);
		activity.setContentView(main);
		CalendarCardPopupWindow popup = new CalendarCardPopupWindow(activity);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		String month = new SimpleDateFormat("yyyy/MM", Locale.US).format(first.getTime());
		popup.setActTime(month + "/10-" + month + "/12");
		popup.show();

		CalendarCard card = (CalendarCard) popup.getContentView().findViewById(R.id.calendarCard1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		CheckableLayout day5 = card.cells.get(offset + 4);
		CheckableLayout day11 = card.cells.get(offset + 10);
		assertFalse(day5.isEnabled());
		assertTrue(day11.isEnabled());
		TextView selected = (TextView) popup.getContentView().findViewById(R.id.tv_selecedDate);
		day11.performClick();
		day5.performClick();
		assertEquals(month + "/11", selected.getText().toString());
		assertEquals(month + "/11", popup.getSelectDate());
		assertTrue(day11.isChecked());

		popup.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertFalse(popup.isShowing());
	}
}
