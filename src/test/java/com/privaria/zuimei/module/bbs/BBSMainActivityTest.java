package com.privaria.zuimei.module.bbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.MessagingServer;

/** The forum from the home menu: the posts, a post with its replies, replying, the circle. */
@RunWith(RobolectricTestRunner.class)
public class BBSMainActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000001").commit();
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

	@Test
	public void postsAreListedOpenedAndRepliedTo() throws Exception {
		MessagingServer.post("Bob", "New shelf at shop 9");
		BBSMainActivity main = Robolectric.buildActivity(BBSMainActivity.class,
				new Intent().setClassName(context, "com.privaria.zuimei.module.bbs.BBSMainActivity")).setup().get();
		LinearLayout menu = (LinearLayout) ((LinearLayout) main.findViewById(R.id.bbscontainer)).getChildAt(0);
		menu.getChildAt(0).performClick();
		Intent listIntent = shadowOf(main).getNextStartedActivity();
		final BBSMessageListActivity list = Robolectric.buildActivity(BBSMessageListActivity.class, listIntent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.informationList.size() == 1;
			}
		});
		ListView posts = list.msgList;
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("New shelf at shop 9", ((TextView) row.findViewById(R.id.bbs_msg_content_tv)).getText().toString());
		row.performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();

		BBSContentDetailActivity detail = Robolectric.buildActivity(BBSContentDetailActivity.class, detailIntent).setup().get();
		((EditText) detail.findViewById(R.id.et_bbs_detail_content)).setText("Looks good");
		detail.findViewById(R.id.ll_bbs_detail_reply).performClick();
		final String sent = context.getString(R.string.bbs_info_01);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return sent.equals(ShadowToast.getTextOfLatestToast());
			}
		});

		final BBSContentDetailActivity again = Robolectric.buildActivity(BBSContentDetailActivity.class, detailIntent).setup().get();
		final ListView replies = (ListView) again.findViewById(R.id.lv_bbs_detail_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return replies.getAdapter() != null && replies.getAdapter().getCount() - replies.getHeaderViewsCount() - replies.getFooterViewsCount() == 1;
			}
		});
		View reply = replies.getAdapter().getView(replies.getHeaderViewsCount(), null, replies);
		assertEquals("Looks good", ((TextView) reply.findViewById(R.id.tv_bbs_detail_list_item_text)).getText().toString());
	}

	@Test
	public void circleListsThePeopleWhoPosted() throws Exception {
		MessagingServer.post("Bob", "Hello");
		MessagingServer.post("Cid", "Hi");
		BBSMainActivity main = Robolectric.buildActivity(BBSMainActivity.class).setup().get();
		LinearLayout menu = (LinearLayout) ((LinearLayout) main.findViewById(R.id.bbscontainer)).getChildAt(0);
		menu.getChildAt(1).performClick();
		final BBSGroupActivity circle = Robolectric.buildActivity(BBSGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView people = (ListView) circle.findViewById(R.id.bbs_group_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return people.getAdapter().getCount() == 2;
			}
		});
		View row = people.getAdapter().getView(1, null, people);
		assertEquals("Cid", ((TextView) row.findViewById(R.id.tv_usr_content)).getText().toString());
	}
}
