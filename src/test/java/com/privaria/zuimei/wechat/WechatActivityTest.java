package com.privaria.zuimei.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.activity.addressBook.AddressBookDetailActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.db.GroupUserDB;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.db.PersonalWechatDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.exchange.ExchangeActivity;
import com.privaria.zuimei.wechat.exchange.PersonalWechatActivity;
import com.privaria.zuimei.wechat.exchange.PropertyActivity;
import com.privaria.zuimei.wechat.fragments.CreateNoticeActivity;
import com.privaria.zuimei.wechat.fragments.WechatNoticeActivity;
import com.privaria.zuimei.widget.pulltorefreshview.HeaderPullToRefreshView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldServer;
import standin.MessagingServer;

/** The exchange from the home menu: pushed topics and notices, the notice screen, the contacts. */
@RunWith(RobolectricTestRunner.class)
public class WechatActivityTest {
	private static final String PHONE = "13800000001";
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		SharedPreferencesUtil.getInstance(context).setUserId(7);
		SharedPreferencesUtil.getInstance(context).setUserName("Ann");
		MessagingServer.start();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** What the push service hands the app for a custom message. */
	private void push(JSONObject extras) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WechatActivity openFromHome() {
		return Robolectric.buildActivity(WechatActivity.class,
				new Intent().setClassName(context, "com.privaria.zuimei.wechat.WechatActivity")).setup().get();
	}

	@Test
	public void pushedTopicIsListedInChatsAndOpensItsExchange() throws Exception {
		push(new JSONObject().put("action", "topic").put("operation", "c").put("topicId", "5").put("groupId", 2)
				.put("title", "Weekly sales").put("explain", "Numbers").put("type", "1").put("from", "2020-01-01")
				.put("to", "2099-01-01").put("classify", "1").put("userId", "8").put("userName", "Bob"));
		assertEquals("Weekly sales", new TopicDB(context).findTopicById(5).getTitle());

		WechatActivity wechat = openFromHome();
		ListView chats = (ListView) wechat.findViewById(R.id.lv_chat);
		assertEquals(1, chats.getAdapter().getCount());
		View row = chats.getAdapter().getView(0, null, chats);
		assertEquals("Weekly sales", ((TextView) row.findViewById(R.id.tv_topic_title)).getText().toString());
		shadowOf(chats).performItemClick(0);
		Intent exchange = shadowOf(wechat).getNextStartedActivity();
		assertEquals("com.privaria.zuimei.wechat.exchange.ExchangeActivity", exchange.getComponent().getClassName());
		assertEquals(5, exchange.getIntExtra("topicId", 0));

		ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class, exchange).setup().get();
		assertEquals("Weekly sales", ((TextView) screen.findViewById(R.id.tv_topic_name)).getText().toString());
		((EditText) screen.findViewById(R.id.ed_exchange_comment)).setText("Up 5%");
		screen.findViewById(R.id.btn_exchange_submit).performClick();
		final TopicDB topics = new TopicDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Ann:Up 5%".equals(topics.findTopicById(5).getRecentContent());
			}
		});
	}

	@Test
	public void pushedNoticeIsCountedListedReadAndFollowed() throws Exception {
		int id = MessagingServer.notice("Meeting", "Room 4 at ten", "Bob", "North");
		push(new JSONObject().put("action", "notice").put("operation", "c").put("noticeId", String.valueOf(id))
				.put("title", "Meeting").put("time", "2026-01-02 10:00:00").put("userName", "Bob").put("orgName", "North").put("count", "0"));

		WechatActivity wechat = openFromHome();
		TextView badge = (TextView) wechat.findViewById(R.id.tv_notice_ll_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		wechat.findViewById(R.id.fl_notice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView notices = (ListView) wechat.findViewById(R.id.lv_notice);
		assertEquals(1, notices.getAdapter().getCount());
		shadowOf(notices).performItemClick(0);
		Intent open = shadowOf(wechat).getNextStartedActivity();
		assertEquals(id, open.getIntExtra("noticeId", 0));

		final WechatNoticeActivity notice = Robolectric.buildActivity(WechatNoticeActivity.class, open).setup().get();
		final TextView text = (TextView) notice.findViewById(R.id.tv_item_context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.getText().toString().contains("Room 4 at ten");
			}
		});
		assertEquals("North(Bob)", ((TextView) notice.findViewById(R.id.tv_name)).getText().toString());
		notice.findViewById(R.id.ib_shoucang).performClick();
		final NotificationDB db = new NotificationDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(db.findNotifacationById(id).getIsNoticed())
						&& "1".equals(db.findNotifacationById(id).getIsRead());
			}
		});
		assertEquals(0, db.findAllNoticeNum());
	}

	@Test
	public void contactsAreFetchedSortedByPinyinFilteredAndOpened() throws Exception {
		MessagingServer.putUser(new JSONObject().put("uId", 8).put("un", "王五").put("pn", "13900000008").put("rn", "Sales").put("on", "North"));
		MessagingServer.putUser(new JSONObject().put("uId", 9).put("un", "李四").put("pn", "13900000009").put("rn", "Sales").put("on", "North"));
		MessagingServer.putUser(new JSONObject().put("uId", 7).put("un", "Ann").put("pn", PHONE));

		WechatActivity wechat = openFromHome();
		wechat.findViewById(R.id.layout_focus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HeaderPullToRefreshView pull = (HeaderPullToRefreshView) wechat.findViewById(R.id.pulltorefresh_all);
		final ListView contacts = (ListView) wechat.findViewById(R.id.lv_all);
		((com.privaria.zuimei.activity.addressBook.ContractAllFragment) wechat.getSupportFragmentManager().getFragments().get(1)).onHeaderRefresh(pull);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2;
			}
		});
		assertEquals("李四", name(contacts, 0));
		assertEquals("王五", name(contacts, 1));

		((EditText) wechat.findViewById(R.id.filter_edit)).setText("wang");
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("王五", name(contacts, 0));
		shadowOf(contacts).performItemClick(0);
		Intent detail = shadowOf(wechat).getNextStartedActivity();
		assertEquals(8, detail.getIntExtra("userId", 0));
		Activity person = Robolectric.buildActivity(AddressBookDetailActivity.class, detail).setup().get();
		assertEquals("13900000008", ((TextView) person.findViewById(R.id.tv_phone)).getText().toString());
		person.findViewById(R.id.btn_message).performClick();
		Intent chat = shadowOf(person).getNextStartedActivity();
		assertEquals("com.privaria.zuimei.wechat.exchange.PersonalWechatActivity", chat.getComponent().getClassName());
		assertEquals("王五", chat.getStringExtra("userName"));
	}

	@Test
	public void noticeIsPublishedWhenTheConfigAllowsItAndMyTabShowsTheProfile() throws Exception {
		new CacheData(context).parserWeiChat(new JSONObject().put("isWechat", "1").put("isNotice", "1"));
		SharedPrefrencesForWechatUtil.getInstance(context).setNiCheng("Annie");
		WechatActivity wechat = openFromHome();
		wechat.findViewById(R.id.fl_notice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View add = wechat.findViewById(R.id.tv_notice_tianjia);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		final CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class,
				shadowOf(wechat).getNextStartedActivity()).setup().get();
		((EditText) create.findViewById(R.id.et_notice_title)).setText("Inventory");
		((EditText) create.findViewById(R.id.et_notice_content)).setText("Count on Friday");
		create.findViewById(R.id.tv_notice_publish).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return create.isFinishing();
			}
		});
		ListView notices = (ListView) wechat.findViewById(R.id.lv_notice);
		assertEquals(1, notices.getAdapter().getCount());
		assertEquals("Inventory", new NotificationDB(context).findNotificationList().get(0).getTitle());

		wechat.findViewById(R.id.layout_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Annie", ((TextView) wechat.findViewById(R.id.tv_personal_nicheng)).getText().toString());
		wechat.findViewById(R.id.ll_personal_focus).performClick();
		assertEquals("com.privaria.zuimei.wechat.fragments.FocusActivity",
				shadowOf(wechat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushedPrivateMessageIsFetchedAndShownAsAnUnreadConversation() throws Exception {
		int id = MessagingServer.privateMessage(8, "Bob", 7, "Ann", "Lunch?");
		push(new JSONObject().put("action", "private").put("privateId", String.valueOf(id)));
		final WechatActivity wechat = openFromHome();
		final ListView chats = (ListView) wechat.findViewById(R.id.lv_chat);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return chats.getAdapter().getCount() == 1;
			}
		});
		View row = chats.getAdapter().getView(0, null, chats);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_private_name)).getText().toString());
		assertEquals("Lunch?", ((TextView) row.findViewById(R.id.tv_private_content)).getText().toString());
		assertEquals("1", ((TextView) wechat.findViewById(R.id.tv_shopping_car_ll_number)).getText().toString());
		shadowOf(chats).performItemClick(0);
		Intent chat = shadowOf(wechat).getNextStartedActivity();
		assertEquals("com.privaria.zuimei.wechat.exchange.PersonalWechatActivity", chat.getComponent().getClassName());
		assertEquals(8, chat.getIntExtra("userId", 0));
	}

	@Test
	public void twoPrivateMessagesSentBeforeTheServerAnswersAreBothKept() throws Exception {
		PersonalWechatActivity chat = Robolectric.buildActivity(PersonalWechatActivity.class,
				new Intent().putExtra("userId", 8).putExtra("userName", "Bob")).setup().get();
		EditText box = (EditText) chat.findViewById(R.id.ed_exchange_comment);
		box.setText("One");
		chat.findViewById(R.id.btn_exchange_submit).performClick();
		box.setText("Two");
		chat.findViewById(R.id.btn_exchange_submit).performClick();
		final PersonalWechatDB messages = new PersonalWechatDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return messages.findPersonalWechatList(8, 7).size() == 2;
			}
		});
		// the answers may come in either order
		String kept = messages.findPersonalWechatList(8, 7).get(0).getContent() + messages.findPersonalWechatList(8, 7).get(1).getContent();
		assertTrue(kept, kept.equals("OneTwo") || kept.equals("TwoOne"));
	}

	@Test
	public void aPrivateMessageTheServerFailsOnIsReportedAsNotSent() throws Exception {
		FieldServer.register("doWeChatPrivateInfo", new FieldServer.Call() {
			public String answer(FieldServer.Request request) throws Exception {
				throw new Exception("server error");
			}
		});
		PersonalWechatActivity chat = Robolectric.buildActivity(PersonalWechatActivity.class,
				new Intent().putExtra("userId", 8).putExtra("userName", "Bob")).setup().get();
		((EditText) chat.findViewById(R.id.ed_exchange_comment)).setText("One");
		chat.findViewById(R.id.btn_exchange_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return context.getString(R.string.wechat_content73).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void pushedGroupBringsItsMembersToTheTopicsProperties() throws Exception {
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann"));
		FieldServer.USERS.put("13800000008", new JSONObject().put("userid", 8).put("username", "Bob"));
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 22).put("name", "Exchange").put("type", Menu.WEI_CHAT).put("phoneSerialNo", 1)));
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(init).getNextStartedActivity()) != null;
			}
		});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();

		// the user is put in a group, and a topic is opened in it
		MessagingServer.group(2, "North sales", PHONE, "13800000008");
		push(new JSONObject().put("action", "group").put("operation", "c").put("groupId", "2").put("groupName", "North sales").put("userId", "8"));
		final GroupUserDB members = new GroupUserDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return members.findGroupUserByGroupId(2).size() == 2;
			}
		});
		push(new JSONObject().put("action", "topic").put("operation", "c").put("topicId", "5").put("groupId", 2)
				.put("title", "Weekly sales").put("explain", "Numbers").put("type", "1").put("from", "2020-01-01")
				.put("to", "2099-01-01").put("classify", "1").put("userId", "8").put("userName", "Bob"));

		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		WechatActivity wechat = Robolectric.buildActivity(WechatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf((ListView) wechat.findViewById(R.id.lv_chat)).performItemClick(0);
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, shadowOf(wechat).getNextStartedActivity()).setup().get();
		exchange.findViewById(R.id.btn_exchange_property2).performClick();
		Activity properties = Robolectric.buildActivity(PropertyActivity.class, shadowOf(exchange).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = (GridView) properties.findViewById(R.id.property_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		View bob = grid.getAdapter().getView(1, null, grid);
		assertEquals("Bob", ((TextView) bob.findViewById(R.id.tv_group_user_name)).getText().toString());
	}

	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}
}
