package com.privaria.zuimei.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.dialog.CloseAppDialogActivity;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.PushItem;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.PushDB;
import com.privaria.zuimei.database.PushItemDB;
import com.privaria.zuimei.dialog.DialogNoticeActivity;
import com.privaria.zuimei.notify.NotifyListActivity;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.FieldAccounts;
import standin.FieldServer;
import standin.MessagingServer;

/** The push poll: what the push server queued for the phone is stored, announced once and run; its order to close the app. */
@RunWith(RobolectricTestRunner.class)
public class GetPushServiceTest {
	private static final String PHONE = "13800000001";
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Constants.PUSH_IS_RUNNING = false;
		Constants.NOTICENUMBER = 0;
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		MessagingServer.start();
	}

	@Test
	public void queuedMessagesAreStoredSplitIntoItemsAndAnnounced() throws Exception {
		MessagingServer.queue(PHONE, "m1", "b", 1, "{\"awoketype\":0}");
		MessagingServer.queue(PHONE, "m2", "a", 0, "hello");
		GetPushService service = Robolectric.buildService(GetPushService.class).create().get();
		service.onStartCommand(new Intent(context, GetPushService.class), 0, 1);
		for (int i = 0; i < 200 && findArrival() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Intent arrived = findArrival();
		assertTrue(arrived.getBooleanExtra("NOTIFICATION", false));

		// PushBroadcastReceiver, registered for the announcement, runs each stored push and marks it done.
		final PushDB pushDB = new PushDB(context);
		for (int i = 0; i < 200 && pushDB.findAllPushIsFinish().size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(2, pushDB.findAllPushIsFinish().size());
		List<PushItem> items = new PushItemDB(context).findPushItemByMsgId("m1");
		assertEquals(1, items.size());
		assertEquals(1, items.get(0).getType());
		assertEquals("{\"awoketype\":0}", items.get(0).getContent());
		assertEquals(-1, new PushItemDB(context).findPushItemByMsgId("m2").get(0).getType());

		service.onStartCommand(new Intent(context, GetPushService.class), 0, 2);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pushDB.findAllPush().size() + pushDB.findAllPushIsFinish().size());
	}

	/** The user has logged in: the field-work start opens the home menu. */
	private HomePageActivity home() throws Exception {
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann"));
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 1).put("name", "Notices").put("type", Menu.TYPE_NOTICE).put("phoneSerialNo", 1)));
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(init).getNextStartedActivity();
			Thread.sleep(25);
		}
		return Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
	}

	@Test
	public void pushedToDosAreAnnouncedWithTheirSum() throws Exception {
		home();
		MessagingServer.queue(PHONE, "m4", "c", 28, new JSONObject().put("resultcode", "0000").put("todo", new JSONArray()
				.put(new JSONObject().put("menuName", "Leave").put("stateName", "To approve").put("todoNum", 3)).toString()).toString());
		Robolectric.buildService(GetPushService.class).create().get()
				.onStartCommand(new Intent(context, GetPushService.class), 0, 1);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Notification announced = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("To-do reminder", announced.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You have 3 to-do(s) waiting", announced.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void pushedMustReadNoticeIsAnnouncedShownAndListedOnce() throws Exception {
		HomePageActivity home = home();

		MessagingServer.queue(PHONE, "m3", "c", 1, "{\"awoketype\":1,\"ismust\":1,\"notify\":"
				+ "[{\"notifyId\":4,\"noticeTitle\":\"Stock day\",\"detailNotice\":\"Count at 9\"}]}");
		Robolectric.buildService(GetPushService.class).create().get()
				.onStartCommand(new Intent(context, GetPushService.class), 0, 1);
		Intent dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(25);
		}
		Notification announced = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Notices", announced.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You have 1 new notice(s)", announced.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(DialogNoticeActivity.class.getName(), dialog.getComponent().getClassName());
		DialogNoticeActivity notice = Robolectric.buildActivity(DialogNoticeActivity.class, dialog).setup().get();
		assertEquals("Stock day", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Count at 9", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		NotifyListActivity notices = Robolectric.buildActivity(NotifyListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ListView) notices.findViewById(R.id.notify_list_listView)).getAdapter().getCount());
	}

	@Test
	public void serverOrderToCloseAsksForARestartAndClosesTheHomePage() throws Exception {
		MessagingServer.closeApp(PHONE);
		SharedPreferencesUtil.getInstance(context).setIsInit(true);
		Robolectric.buildService(GetPushService.class).create().get()
				.onStartCommand(new Intent(context, GetPushService.class), 0, 1);
		Intent dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(25);
		}
		assertEquals(CloseAppDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertFalse(SharedPreferencesUtil.getInstance(context).getIsInit());
		CloseAppDialogActivity close = Robolectric.buildActivity(CloseAppDialogActivity.class, dialog).setup().get();
		close.findViewById(R.id.btn_get_push).performClick();
		Intent home = shadowOf(close).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(HomePageActivity.class, home).create().get().isFinishing());
		assertTrue(close.isFinishing());
	}

	private Intent findArrival() {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.gcg.grirms.PNARRIVE".equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}
}
