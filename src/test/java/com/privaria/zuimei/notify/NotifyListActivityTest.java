package com.privaria.zuimei.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.FormSendTest;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.RelayActivity;
import com.privaria.zuimei.activity.TaskDetailActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.NoticeDB;
import com.privaria.zuimei.push.GetPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.FieldAccounts;
import standin.FieldServer;
import standin.MessagingServer;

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

	@Test
	public void fromTheStartTheNoticeListShowsOnlyTheListAndAPushedTasksDeleteSaysSo() throws Exception {
		String phone = "13800000003";
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(phone, new JSONObject().put("userid", 9).put("username", "Eve"));
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 1).put("name", "Notices").put("type", Menu.TYPE_NOTICE).put("phoneSerialNo", 1))
				.put(new JSONObject().put("menuId", 5).put("name", "Tasks").put("type", Menu.TYPE_MODULE).put("phoneSerialNo", 2)));
		MessagingServer.start();
		HomePageActivity home = FormSendTest.logIn(phone);

		// the server pushes a notice and a task; the user taps the task's notification
		MessagingServer.queue(phone, "n1", "c", 1, "{\"awoketype\":0,\"notify\":[{\"notifyId\":4,\"noticeTitle\":\"Stock day\",\"detailNotice\":\"Count at 9\"}]}");
		MessagingServer.queue(phone, "t1", "c", 2, "{\"awoketype\":0,\"task\":[{\"taskTitle\":\"Count stock\",\"detailTask\":\"Shelf 3\",\"moduleid\":5}]}");
		Robolectric.buildService(GetPushService.class).create().get().onStartCommand(new Intent(context, GetPushService.class), 0, 1);
		final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications).getNotification(2) != null;
			}
		});
		Notification task = shadowOf(notifications).getNotification(2);
		RelayActivity relay = Robolectric.buildActivity(RelayActivity.class, shadowOf(task.contentIntent).getSavedIntent()).setup().get();
		TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(relay).getNextStartedActivity()).setup().get();
		assertEquals("Count stock", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Delete", ((TextView) detail.findViewById(R.id.notify_detail_delete)).getText().toString());

		// the notices from the home menu: the title bar and the list, no empty task fields or delete
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		NotifyListActivity notify = Robolectric.buildActivity(NotifyListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) notify.findViewById(R.id.notify_list_listView);
		assertEquals("Stock day", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_notify_title)).getText().toString());
		ViewGroup screen = (ViewGroup) list.getParent();
		int shown = 0;
		for (int i = 0; i < screen.getChildCount(); i++) {
			shown += screen.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, shown);
	}
}
