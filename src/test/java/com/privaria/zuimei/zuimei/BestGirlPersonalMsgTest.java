package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyAccounts;
import standin.BeautyPrivateMessages;
import standin.BeautyServer;

/** The conversation as a user page opens it: the messages exchanged, then one typed and sent. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlPersonalMsgTest {

	private static int uidOf(String name) throws Exception {
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.getInt("uid");
		}
		throw new AssertionError(name);
	}

	private static String login(String name) throws Exception {
		return ApiService.login(name, "pw").getLabel().substring("Cookie:".length());
	}

	private static void waitFor(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 100 && list.getAdapter().getCount() < count; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsConversationAndSendsTypedMessage() throws Exception {
		BeautyAccounts.start();
		BeautyPrivateMessages.start();
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		ApiService.createUser(ann, "pw", ann + "@mail.example", "woman");
		ApiService.createUser(bob, "pw", bob + "@mail.example", "man");
		int annUid = uidOf(ann), bobUid = uidOf(bob);
		assertEquals(0, ApiService.sendPrivateMessage(login(ann), bobUid, "Hi Bob", "", 0).getCount());
		BestGirlApp app = (BestGirlApp) RuntimeEnvironment.getApplication();
		String session = login(bob);
		app.setLocation(session);
		app.setApiClient(ApiService.getRefreshRank(session));

		Intent intent = new Intent(app, BestGirlPersonalMsg.class);
		intent.putExtra("uid", annUid);
		intent.putExtra("senderIcon", "");
		intent.putExtra("senderName", ann);
		intent.putExtra("sex", "woman");
		intent.putExtra("birthday", "");
		BestGirlPersonalMsg screen = Robolectric.buildActivity(BestGirlPersonalMsg.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_photo);
		waitFor(list, 1);
		assertEquals(ann, ((TextView) screen.findViewById(R.id.title_user_name)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());

		((EditText) screen.findViewById(R.id.message)).setText("Hello Ann");
		screen.findViewById(R.id.button_send).performClick();
		waitFor(list, 2);
		assertEquals(2, list.getAdapter().getCount());
		JSONObject sent = null;
		for (int i = 0; i < 100 && sent == null; i++, Thread.sleep(50)) {
			for (JSONObject m : BeautyPrivateMessages.MESSAGES) {
				if (m.getInt("uid") == bobUid) sent = m;
			}
		}
		assertEquals(annUid, sent.getInt("touid"));
		assertEquals("Hello Ann", sent.getString("info"));
	}

	/** From the launcher: bob blacklists ann in her conversation; her messages are refused until he takes her off on her blacklist row. */
	@Test
	public void aBlacklistedSendersMessagesAreRefusedUntilTakenOff() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(login(ann), bobUid, "Hi Bob", "", 0);
		MoreOrMeAcitivity me = Feeds.tab(Feeds.launch(bob), R.id.radio_me, "me", MoreOrMeAcitivity.class);
		BestGirlPersonalMsg conversation = firstConversation(me);
		conversation.findViewById(R.id.button_more).performClick();
		conversation.morePopup.getContentView().findViewById(R.id.textView2).performClick();
		Feeds.waitUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, ApiService.sendPrivateMessage(login(ann), bobUid, "Still there?", "", 0).getCount());

		MePages.tap(me, 10);
		Button remove = (Button) MePages.rows(Feeds.started(me, BlackUserActivity.class), 1).getChildAt(0).findViewById(R.id.bt_follow);
		assertEquals("取消拉黑", remove.getText().toString());
		remove.performClick();
		Feeds.waitUntil(() -> "取消拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ApiService.sendPrivateMessage(login(ann), bobUid, "Friends again?", "", 0).getCount());
	}

	/** From the launcher: ann, whom bob has blacklisted, answers in his conversation; she is told it failed, and it does not stand there as sent. */
	@Test
	public void aRefusedMessageDoesNotStandAsSent() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(login(bob), annUid, "Hi Ann", "", 0);
		ApiService.setBlacklistStatus(login(bob), annUid, 1);
		BestGirlPersonalMsg conversation = firstConversation(Feeds.tab(Feeds.launch(ann), R.id.radio_me, "me", MoreOrMeAcitivity.class));
		ListView list = (ListView) conversation.findViewById(R.id.list_photo);
		waitFor(list, 1);
		((EditText) conversation.findViewById(R.id.message)).setText("Still there?");
		conversation.findViewById(R.id.button_send).performClick();
		String failed = conversation.getString(R.string.bestgirl_private_msg_send_failed);
		Feeds.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
	}

	/** From the launcher: a message that starts like a link but names no id is tapped; nothing opens, nothing breaks. */
	@Test
	public void aLinkLikeMessageWithoutIdIsTappedSafely() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(login(ann), bobUid, "$$$$$$", "", 0);
		BestGirlPersonalMsg conversation = firstConversation(Feeds.tab(Feeds.launch(bob), R.id.radio_me, "me", MoreOrMeAcitivity.class));
		ListView list = (ListView) conversation.findViewById(R.id.list_photo);
		waitFor(list, 1);
		Shadows.shadowOf(list).populateItems();
		Shadows.shadowOf(conversation).clearNextStartedActivities();
		list.getChildAt(0).findViewById(R.id.tx_message).performClick();
		assertNull(Shadows.shadowOf(conversation).getNextStartedActivity());
	}

	/** From the launcher: the more popup's two verify taps ask the server off the main thread (a phone refuses it on the main thread); its answer shows the notice and closes the popup. */
	@Test
	public void theVerifyTapsAskTheServerOffTheMainThread() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.sendPrivateMessage(login(ann), bobUid, "Hi Bob", "", 0);
		BestGirlPersonalMsg conversation = firstConversation(Feeds.tab(Feeds.launch(bob), R.id.radio_me, "me", MoreOrMeAcitivity.class));
		String notice = conversation.getString(R.string.bestgirl_private_msg_verify_msg);
		for (int tap : new int[] {R.id.textView3, R.id.textView4}) {
			conversation.findViewById(R.id.button_more).performClick();
			conversation.morePopup.getContentView().findViewById(tap).performClick();
			assertTrue(conversation.morePopup.isShowing());
			Feeds.waitUntil(() -> !conversation.morePopup.isShowing());
			assertFalse(conversation.morePopup.isShowing());
			assertEquals(notice, ShadowToast.getTextOfLatestToast());
			assertEquals(tap == R.id.textView3 ? 1 : 2, BeautyServer.USERS.get(annUid).getInt("verify"));
		}
	}

	/** The me tab's message box, its private messages, the first sender's conversation. */
	private static BestGirlPersonalMsg firstConversation(MoreOrMeAcitivity me) throws Exception {
		MePages.tap(me, 2);
		MessageBox box = Feeds.started(me, MessageBox.class);
		box.findViewById(R.id.img_private_message).performClick();
		PrivateMessageMyActivity senders = Feeds.started(box, PrivateMessageMyActivity.class);
		Shadows.shadowOf(MePages.rows(senders, 1)).performItemClick(0);
		return Feeds.started(senders, BestGirlPersonalMsg.class);
	}
}
