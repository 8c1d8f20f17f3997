package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.BeautyFeeds;
import standin.BeautyMe;
import standin.BeautyServer;

/** The my page's message box and the lists it opens, as the signed-in user sees them. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	private static String unique(String name) {
		return name + System.nanoTime();
	}

	@Test
	public void myPageOpensMessageBoxWhichCountsWhatIsNewAndOpensEachList() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		String bobSession = MePages.session(bob);
		ApiService.followPerson(bobSession, annUid, 1);
		ApiService.sendPrivateMessage(bobSession, annUid, "Hi Ann", "", 0);
		MoreOrMeAcitivity me = MePages.myPage(ann);
		assertEquals("1", ((TextView) me.findViewById(R.id.tx_fans)).getText().toString());
		MePages.tap(me, 2);
		MessageBox messageBox = Feeds.next(me, MessageBox.class);
		assertEquals("1", ((TextView) messageBox.findViewById(R.id.fansText)).getText().toString());
		assertEquals("1", ((TextView) messageBox.findViewById(R.id.privateText)).getText().toString());
		int[] buttons = { R.id.img_fans, R.id.img_comments, R.id.img_like, R.id.img_exposure, R.id.img_gift,
				R.id.img_private_message, R.id.img_visitors, R.id.img_sys_message };
		Class<?>[] screens = { FansListActivity.class, CommentsMyActivity.class, LikeMyActivity.class,
				ExposureMyActivity.class, GiftsMyActivity.class, PrivateMessageMyActivity.class,
				VisitorMyActivity.class, SysMessageMyActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			messageBox.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(messageBox).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void privateMessagesListTheSendersOpenAConversationAndDeleteOne() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(MePages.session(bob), annUid, "Hi Ann", "", 0);
		Feeds.signIn(ann);
		PrivateMessageMyActivity screen = Robolectric.buildActivity(PrivateMessageMyActivity.class,
				new Intent().putExtra("uid", annUid)).setup().get();
		ListView list = MePages.rows(screen, 1);
		assertTrue(MePages.shows(list, bob));
		shadowOf(list).performItemClick(0);
		Intent conversation = shadowOf(screen).getNextStartedActivity();
		assertEquals(BestGirlPersonalMsg.class.getName(), conversation.getComponent().getClassName());
		assertEquals(bobUid, conversation.getIntExtra("uid", 0));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, BestGirlApp.getDataManager().loadPrivateMessages("tb_privatemessageAll", annUid).size());
	}

	/** A long press on a sender only asks whether to delete; the conversation does not open. */
	@Test
	public void longPressOnASenderOnlyAsksToDelete() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(MePages.session(bob), annUid, "Hi Ann", "", 0);
		Feeds.signIn(ann);
		PrivateMessageMyActivity screen = Robolectric.buildActivity(PrivateMessageMyActivity.class,
				new Intent().putExtra("uid", annUid)).setup().get();
		ListView list = MePages.rows(screen, 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		float y = list.getChildAt(0).getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 240, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void systemMessagesShowTheirText() throws Exception {
		String ann = unique("ann");
		int annUid = Feeds.account(ann, "woman");
		BeautyMe.addSystemMessage(annUid, "Welcome to the plaza");
		Feeds.signIn(ann);
		SysMessageMyActivity screen = Robolectric.buildActivity(SysMessageMyActivity.class).setup().get();
		assertTrue(MePages.shows(MePages.rows(screen, 1), "Welcome to the plaza"));
	}

	@Test
	public void commentsLikesVisitorsAndExposuresShowWhoDidThem() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		int pid = BeautyFeeds.addPicture(annUid, "Sunset", "/Beauty/upload/p.jpg");
		String bobSession = MePages.session(bob);
		ApiService.postComment(bobSession, pid, "Lovely", "", 0, annUid);
		BeautyFeeds.PICTURES.get(pid).getJSONArray("likers").put(bobUid);
		ApiService.addVisitor(bobSession, annUid);
		BeautyServer.USERS.get(bobUid).put("golds", 100);
		ApiService.getFlagInfoV(bobSession, 1);
		Feeds.signIn(ann);

		Class<?>[] screens = { CommentsMyActivity.class, LikeMyActivity.class, VisitorMyActivity.class, ExposureMyActivity.class };
		for (Class<?> screen : screens) {
			Activity shown = (Activity) Robolectric.buildActivity((Class) screen).setup().get();
			assertTrue(screen.getSimpleName(), MePages.shows(MePages.rows(shown, 1), bob));
		}
	}

	/** A pull-down on the exposures to me reloads their first page. */
	@Test
	public void exposuresPulledDownShowTheFirstPageAgain() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		BeautyServer.USERS.get(bobUid).put("golds", 100);
		ApiService.getFlagInfoV(MePages.session(bob), 1);
		Feeds.signIn(ann);
		ExposureMyActivity screen = Robolectric.buildActivity(ExposureMyActivity.class).setup().get();
		ListView list = MePages.rows(screen, 1);
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.gifts_pull_refresh_list);
		Feeds.pull(pull, false);
		Feeds.waitUntil(() -> !pull.isRefreshing());
		assertTrue(MePages.shows(list, bob));
	}

	/** A pull-down after back closed the wait dialog, with the first page still on its way, shows the list. */
	@Test
	public void listsPulledDownBeforeTheirFirstPageShowIt() throws Exception {
		String ann = unique("ann");
		Feeds.account(ann, "woman");
		Feeds.signIn(ann);
		Class<?>[] screens = { LikeMyActivity.class, VisitorMyActivity.class, ExposureMyActivity.class, GiftsMyActivity.class };
		for (Class<?> screen : screens) {
			// Not idled after resume, so the first page's message waits; with no window yet, the pull
			// goes to the pull view's own touch handlers.
			Activity shown = (Activity) Robolectric.buildActivity((Class) screen).create().start().resume().get();
			ShadowDialog.getLatestDialog().onBackPressed();
			PullToRefreshListView pull = (PullToRefreshListView) shown.findViewById(R.id.gifts_pull_refresh_list);
			pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 0, 0));
			pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 240, 800, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 800, 0));
			assertTrue(pull.isRefreshing());
			Feeds.waitUntil(() -> !pull.isRefreshing());
			assertNotNull(screen.getSimpleName(), MePages.list(shown).getAdapter());
		}
	}

	@Test
	public void commentToMeIsRepliedToThenDeleted() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		int dawn = BeautyFeeds.addPicture(annUid, "Dawn", "/Beauty/upload/d.jpg");
		ApiService.postComment(MePages.session(ann), dawn, "My morning", "", 0, 0);
		int pid = BeautyFeeds.addPicture(annUid, "Sunset", "/Beauty/upload/p.jpg");
		ApiService.postComment(MePages.session(bob), pid, "Lovely", "", 0, annUid);
		Feeds.signIn(ann);
		CommentsMyActivity comments = Robolectric.buildActivity(CommentsMyActivity.class).setup().get();
		ListView list = MePages.rows(comments, 1);
		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		BlackMessageActivity reply = Feeds.next(comments, BlackMessageActivity.class);
		assertEquals(bob + "    评论：Lovely", ((TextView) reply.findViewById(R.id.messageText)).getText().toString());
		reply.findViewById(R.id.sk2_text_btn).performClick();
		((EditText) reply.findViewById(R.id.upcomment_edittext)).setText("Thank you");
		reply.findViewById(R.id.upcomment_send).performClick();
		Feeds.waitUntil(reply::isFinishing);
		JSONArray stored = BeautyFeeds.PICTURES.get(pid).getJSONArray("comments");
		assertEquals("Thank you", stored.getJSONObject(1).getString("info"));
		assertEquals(bobUid, stored.getJSONObject(1).getInt("touid"));

		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Feeds.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(1, stored.length());
		assertEquals(annUid, stored.getJSONObject(0).getInt("uid"));
		assertEquals(1, BeautyFeeds.PICTURES.get(dawn).getJSONArray("comments").length());
	}

	/** A deleted comment stays in the laid-out list until the reload reaches the main thread. */
	@Test
	public void commentDeletedWhileShownLeavesTheListToTheMainThread() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		int pid = BeautyFeeds.addPicture(annUid, "Sunset", "/Beauty/upload/p.jpg");
		ApiService.postComment(MePages.session(bob), pid, "Lovely", "", 0, annUid);
		ApiService.postComment(MePages.session(bob), pid, "Golden", "", 0, annUid);
		Feeds.signIn(ann);
		CommentsMyActivity comments = Robolectric.buildActivity(CommentsMyActivity.class).setup().get();
		ListView list = MePages.rows(comments, 2);
		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		for (int i = 0; i < 200 && !comments.handler.hasMessages(2); i++) Thread.sleep(50);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	/** A voice comment on one's picture plays from its row's play icon. */
	@Test
	public void voiceCommentToMePlaysFromItsRow() throws Exception {
		String ann = unique("ann"), bob = unique("bob");
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		int pid = BeautyFeeds.addPicture(annUid, "Sunset", "/Beauty/upload/p.jpg");
		ApiService.postComment(MePages.session(bob), pid, "Listen", "", 0, annUid);
		BeautyFeeds.PICTURES.get(pid).getJSONArray("comments").getJSONObject(0).put("wav", "/Beauty/upload/v.amr").put("wavdurations", "3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://server.example/Beauty/upload/v.amr"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		Feeds.signIn(ann);
		CommentsMyActivity comments = Robolectric.buildActivity(CommentsMyActivity.class).setup().get();
		ListView list = MePages.rows(comments, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("3", ((TextView) row.findViewById(R.id.comment_durations)).getText().toString());
		row.findViewById(R.id.comment_begin).performClick();
		Feeds.waitUntil(() -> comments.adapter.mediaPlayer != null && comments.adapter.mediaPlayer.isPlaying());
		assertTrue(comments.adapter.mediaPlayer.isPlaying());
	}
}
