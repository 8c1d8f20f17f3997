package com.privaria.zuimei.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.NoticeDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The stored notices from the home menu: listed, opened, deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class NotifyListActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	private void store(int id, String title, String text, String time) {
		Notice notice = new Notice();
		notice.setNotifyId(id);
		notice.setNoticeTitle(title);
		notice.setDetailNotice(text);
		notice.setCreateTime(time);
		notice.setCreateUser("Bob");
		notice.setCreateOrg("North");
		new NoticeDB(context).insertNotice(notice);
	}

	@Test
	public void noticesAreListedShownAndDeletedAfterConfirming() throws Exception {
		store(1, "Stock count", "Count shelf 3 on Friday", "2026-01-02 09:00:00");
		store(2, "Holiday", "Closed on Monday", "2026-01-03 09:00:00");
		NotifyListActivity notify = Robolectric.buildActivity(NotifyListActivity.class,
				new Intent().setClassName(context, "com.privaria.zuimei.notify.NotifyListActivity")).setup().get();
		ListView list = (ListView) notify.findViewById(R.id.notify_list_listView);
		assertEquals(2, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		TextView text = (TextView) row.findViewById(R.id.tv_notify_detail);
		assertEquals(View.GONE, text.getVisibility());
		row.performClick();
		assertEquals(View.VISIBLE, text.getVisibility());

		String deleted = ((TextView) row.findViewById(R.id.tv_notify_title)).getText().toString();
		row.performLongClick();
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new NoticeDB(context).findAllNotice().size());
		View left = list.getAdapter().getView(0, null, list);
		assertEquals(false, deleted.equals(((TextView) left.findViewById(R.id.tv_notify_title)).getText().toString()));
	}
}
