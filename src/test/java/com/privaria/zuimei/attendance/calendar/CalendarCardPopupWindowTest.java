package com.privaria.zuimei.attendance.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.topic.CreateTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The calendar pop-ups: only the days of its activity ranges can be picked, one at a time; a topic's day picked. */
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

	@Test
	public void onlyTheListedSingleDaysCanBePicked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout main = new FrameLayout(activity);
		main.setId(R.id.main);
		activity.setContentView(main);
		CalendarCardPopupWindow popup = new CalendarCardPopupWindow(activity);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		String month = new SimpleDateFormat("yyyy/MM", Locale.US).format(first.getTime());
		popup.setActTime(month + "/10," + month + "/12");
		popup.show();

		CalendarCard card = (CalendarCard) popup.getContentView().findViewById(R.id.calendarCard1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertTrue(card.cells.get(offset + 9).isEnabled());
		assertFalse(card.cells.get(offset + 10).isEnabled());
		assertTrue(card.cells.get(offset + 11).isEnabled());
	}

	@Test
	public void onlyTheListedSingleDaysCanBePickedForATopic() {
		CreateTopicActivity activity = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
		CalendarCardPopupWindowCreateTopic popup = new CalendarCardPopupWindowCreateTopic(activity);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		String month = new SimpleDateFormat("yyyy/MM", Locale.US).format(first.getTime());
		popup.setActTime(month + "/10," + month + "/12");
		popup.show();

		CalendarCard card = (CalendarCard) popup.getContentView().findViewById(R.id.calendarCard1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertTrue(card.cells.get(offset + 9).isEnabled());
		assertFalse(card.cells.get(offset + 10).isEnabled());
	}

	@Test
	public void theTopicsEndDayIsPickedOnTheCalendar() {
		// as the chat tab's "create topic" opens it
		CreateTopicActivity topic = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
		Button end = (Button) topic.findViewById(R.id.btn_wechat_create_topic_end_time);
		end.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_next).performClick();
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, 1);
		CalendarCard card = (CalendarCard) popup.getContentView().findViewById(R.id.calendarCard1);
		card.cells.get(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14).performClick();
		popup.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertFalse(popup.isShowing());
		assertEquals(new SimpleDateFormat("yyyy/MM", Locale.US).format(first.getTime()) + "/15", end.getText().toString());
	}
}
