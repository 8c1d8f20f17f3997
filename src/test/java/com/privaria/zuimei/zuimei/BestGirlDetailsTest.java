package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserComment;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.BeautyAccounts;
import standin.BeautyFeeds;
import standin.BeautyMe;
import standin.BeautyServer;

/** The photo details screen as the feeds open it: the picture's owner, title, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlDetailsTest {

	private String ann, bob, url;
	private int pid;
	private byte[] png;

	@Before
	public void pictureWithAComment() throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		ann = "ann" + System.nanoTime();
		bob = "bob" + System.nanoTime();
		ApiService.createUser(ann, "pw", ann + "@mail.example", "woman");
		ApiService.createUser(bob, "pw", bob + "@mail.example", "man");
		int annUid = uidOf(ann);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		url = "http://server.example" + BeautyServer.storeUpload("sunset.png", png);
		pid = BeautyFeeds.addPicture(annUid, "Sunset", url.substring("http://server.example".length()));
		String bobSession = ApiService.login(bob, "pw").getLabel().substring("Cookie:".length());
		assertEquals(0, ApiService.postComment(bobSession, pid, "Lovely", "", 0, annUid).getCount());
	}

	private static int uidOf(String name) throws Exception {
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.getInt("uid");
		}
		throw new AssertionError(name);
	}

	/** The details of ann's picture as a feed opens them (BestGirlDetails.launch with the picture as a UserTagItem). */
	private BestGirlDetails open() {
		Activity feed = Robolectric.setupActivity(Activity.class);
		UserTagItem item = new UserTagItem();
		item.setUid(pid);
		item.setName(url);
		List<UserTagItem> items = new ArrayList<UserTagItem>();
		items.add(item);
		BestGirlDetails.launch(feed, items, 0);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		return Robolectric.buildActivity(BestGirlDetails.class, intent).setup().get();
	}

	/** The comment list of details, once its first comments are in. */
	private static ListView comments(BestGirlDetails details) throws InterruptedException {
		ListView list = (ListView) ((PullToRefreshListView) details.findViewById(R.id.list_photo)).getRefreshableView();
		Feeds.waitUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void showsPictureDetailAndCommentsAndMarksReplyTarget() throws Exception {
		BestGirlDetails details = open();

		ListView comments = comments(details);
		assertEquals("Sunset", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
		assertEquals(ann, ((TextView) details.findViewById(R.id.title_user_name)).getText().toString());
		assertEquals("0", ((TextView) details.findViewById(R.id.text_markNums)).getText().toString());
		assertEquals(1, comments.getAdapter().getCount());

		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("Lovely", ((TextView) row.findViewById(R.id.tx_message)).getText().toString());
		row.performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.multi_comment_tip_layout).getVisibility());
		assertEquals(uidOf(bob), details.commentTargetId);
		details.findViewById(R.id.multi_comment_tip_close).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.multi_comment_tip_layout).getVisibility());
	}

	/** A tap on another comment while the reply tip shows names that comment's author in the tip. */
	@Test
	public void tapOnASecondCommentNamesItsAuthorInTheTip() throws Exception {
		String cal = "cal" + System.nanoTime();
		Feeds.account(cal, "man");
		ApiService.postComment(MePages.session(cal), pid, "Nice", "", 0, uidOf(ann));
		BestGirlDetails details = open();
		ListView comments = comments(details);
		Feeds.waitUntil(() -> comments.getAdapter().getCount() > 1);
		for (int i = 0; i < 2; i++) comments.getAdapter().getView(i, null, comments).performClick();
		String tip = ((TextView) details.findViewById(R.id.multi_comment_tip_target_txt)).getText().toString();
		assertEquals(details.getString(R.string.multi_comment_tip_target) + " " + ((UserComment) comments.getAdapter().getItem(1)).getUname(), tip);
	}

	/** The details of ann's picture as a feed opens them, its detail loaded; cal signed in when signedIn. */
	private BestGirlDetails opened(boolean signedIn) throws Exception {
		if (signedIn) {
			String cal = "cal" + System.nanoTime();
			Feeds.account(cal, "man");
			Feeds.signIn(cal);
		}
		Activity feed = Robolectric.setupActivity(Activity.class);
		UserTagItem item = new UserTagItem();
		item.setUid(pid);
		item.setName("http://server.example/Beauty/upload/sunset.jpg");
		BestGirlDetails.launch(feed, java.util.Collections.singletonList(item), 0);
		BestGirlDetails details = Feeds.next(feed, BestGirlDetails.class);
		Feeds.waitUntil(() -> ann.equals(((TextView) details.findViewById(R.id.title_user_name)).getText().toString()));
		return details;
	}

	/**
	 * From the launcher, the plaza's newest picture (ann's): the owner's name on one line, cut at its end; the like
	 * mark likes the picture once: the count and the mark follow; a second tap shows the server's refusal.
	 */
	@Test
	public void likeMarkLikesThePictureOnce() throws Exception {
		String cal = "cal" + System.nanoTime();
		Feeds.account(cal, "man");
		BestGirlPlazza plazza = Feeds.tab(Feeds.launch(cal), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		GridView grid = (GridView) ((PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		BestGirlDetails details = Feeds.started(plazza, BestGirlDetails.class);
		TextView name = (TextView) details.findViewById(R.id.title_user_name);
		Feeds.waitUntil(() -> ann.equals(name.getText().toString()));
		assertEquals(1, name.getMaxLines());
		assertEquals(android.text.TextUtils.TruncateAt.END, name.getEllipsize());
		ImageView mark = (ImageView) details.findViewById(R.id.v_img);
		assertEquals(R.drawable.likenot2, shadowOf(mark.getDrawable()).getCreatedFromResId());

		TextView likes = (TextView) details.findViewById(R.id.text_markNums);
		mark.performClick();
		Feeds.waitUntil(() -> "1".equals(likes.getText().toString()));
		assertEquals("1", likes.getText().toString());
		assertEquals(R.drawable.like2, shadowOf(mark.getDrawable()).getCreatedFromResId());
		assertEquals(1, BeautyFeeds.PICTURES.get(pid).getJSONArray("likers").length());

		likes.performClick();
		Feeds.waitUntil(() -> "You like this picture already".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("You like this picture already", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BeautyFeeds.PICTURES.get(pid).getInt("likes"));

		// opened again, the mark shows the like at once
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ImageView again = (ImageView) Feeds.started(plazza, BestGirlDetails.class).findViewById(R.id.v_img);
		Feeds.waitUntil(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.like2);
		assertEquals(R.drawable.like2, shadowOf(again.getDrawable()).getCreatedFromResId());
	}

	/** From the launcher, the plaza's newest picture (ann's): its details show the picture and ann's avatar, not placeholders. */
	@Test
	public void showsThePictureAndThePostersAvatar() throws Exception {
		String cal = "cal" + System.nanoTime();
		Feeds.account(cal, "man");
		java.io.ByteArrayOutputStream avatar = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(6, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, avatar);
		BeautyServer.USERS.get(uidOf(ann)).put("uimg", BeautyServer.storeUpload("ann.png", avatar.toByteArray()));
		BestGirlPlazza plazza = Feeds.tab(Feeds.launch(cal), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		GridView grid = (GridView) ((PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		BestGirlDetails details = Feeds.started(plazza, BestGirlDetails.class);
		ImageView picture = (ImageView) details.pager.getChildAt(0), icon = (ImageView) details.findViewById(R.id.image_usericon);
		Feeds.waitUntil(() -> picture.getDrawable().getIntrinsicWidth() == 8 && icon.getDrawable().getIntrinsicWidth() == 6);
		assertEquals(8, picture.getDrawable().getIntrinsicWidth());
		assertEquals(6, icon.getDrawable().getIntrinsicWidth());
	}

	/** The follow button follows the picture's owner once; without a session it opens the login screen. */
	@Test
	public void followButtonFollowsTheOwner() throws Exception {
		BestGirlDetails details = opened(true);
		details.findViewById(R.id.image_mark).performClick();
		Feeds.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(details.getString(R.string.bestgirl_follow_successed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, BeautyServer.USERS.get(uidOf(ann)).optInt("fancounts"));
		assertFalse(details.findViewById(R.id.image_mark).hasOnClickListeners());
	}

	@Test
	public void followWithoutSessionOpensLogin() throws Exception {
		BestGirlDetails details = opened(false);
		details.findViewById(R.id.image_mark).performClick();
		Feeds.next(details, LoginActivity.class);
	}

	@Test
	public void giftButtonOpensGiftsForTheOwner() throws Exception {
		BestGirlDetails details = opened(false);
		details.findViewById(R.id.image_gift).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(GiftSendActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(uidOf(ann), intent.getIntExtra("userId", 0));
	}

	/** The details screen registers itself: a photo tapped on the owner's page closes it before opening the next. */
	@Test
	public void userPagePhotoClosesTheOpenDetails() throws Exception {
		BestGirlDetails details = opened(true);
		Intent intent = new Intent(details, BestGirlUserBrowse.class).putExtra("ID", uidOf(ann));
		BestGirlUserBrowse page = Robolectric.buildActivity(BestGirlUserBrowse.class, intent).setup().get();
		GridView photos = (GridView) ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> photos.getCount() == 1);
		photos.performItemClick(null, 0, 0);
		assertTrue(details.isFinishing());
	}

	// the "more" popup (button_send)

	/** Signed in as name, the details of ann's picture, loaded, with the "more" popup open; returns the popup's view. */
	private View more(String name, BestGirlDetails[] details) throws Exception {
		MePages.signIn(name);
		details[0] = open();
		Feeds.waitUntil(() -> ((UserTagItem) details[0].tagItems.get(0)).getImageDetail() != null);
		details[0].findViewById(R.id.button_send).performClick();
		return details[0].popup.getContentView();
	}

	/** Another's picture: report opens the report screen with the picture's ids; delete and recommend are not offered. */
	@Test
	public void moreReportsAnothersPicture() throws Exception {
		BestGirlDetails[] details = new BestGirlDetails[1];
		View more = more(bob, details);
		assertEquals(View.GONE, more.findViewById(R.id.bestgirl_detail_delete).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.bestgirl_detail_recommend).getVisibility());
		more.findViewById(R.id.bestgirl_detail_alert).performClick();
		Intent report = shadowOf(details[0]).getNextStartedActivity();
		assertEquals(BestGirlAlertActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(pid, report.getIntExtra("picID", 0));
		assertEquals(uidOf(ann), report.getIntExtra("picUID", 0));
		assertEquals(ann, report.getStringExtra("picUname"));
	}

	/** One's own picture: no report; delete, confirmed, takes it off the server and closes its only page. */
	@Test
	public void moreDeletesOwnPicture() throws Exception {
		BestGirlDetails[] details = new BestGirlDetails[1];
		View more = more(ann, details);
		assertEquals(View.GONE, more.findViewById(R.id.bestgirl_detail_alert).getVisibility());
		more.findViewById(R.id.bestgirl_detail_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(() -> details[0].isFinishing());
		assertEquals(true, details[0].isFinishing());
		assertEquals(false, BeautyFeeds.PICTURES.containsKey(pid));
	}

	/** An admin recommends the picture into the start screen's third sample place; report is not offered. */
	@Test
	public void moreRecommendsAsAdmin() throws Exception {
		BestGirlApp.initialized = true;
		try {
			BestGirlDetails[] details = new BestGirlDetails[1];
			View more = more(bob, details);
			assertEquals(View.GONE, more.findViewById(R.id.bestgirl_detail_alert).getVisibility());
			more.findViewById(R.id.bestgirl_detail_recommend).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.recommend_dialog_radio3).performClick();
			dialog.findViewById(R.id.bt_ok).performClick();
			String path = url.substring("http://server.example".length());
			Feeds.waitUntil(() -> path.equals(BeautyFeeds.SAMPLES.get(3)));
			assertEquals(path, BeautyFeeds.SAMPLES.get(3));
		} finally {
			BestGirlApp.initialized = false;
		}
	}

	/** Share downloads the picture and opens the share screen with it. */
	@Test
	public void moreSharesThePicture() throws Exception {
		BestGirlDetails[] details = new BestGirlDetails[1];
		more(bob, details).findViewById(R.id.bestgirl_detail_share).performClick();
		Feeds.waitUntil(() -> shadowOf(details[0]).peekNextStartedActivity() != null);
		Intent share = shadowOf(details[0]).getNextStartedActivity();
		assertEquals(BestGirlShareImage.class.getName(), share.getComponent().getClassName());
		assertEquals(url, share.getStringExtra("url"));
		assertEquals(png.length, new java.io.File(share.getStringExtra("filePath")).length());
	}

	@Test
	public void pullAtTheEndLoadsTheNextCommentsUntilNoneAreLeft() throws Exception {
		String bobSession = MePages.session(bob);
		for (int i = 1; i <= 10; i++) ApiService.postComment(bobSession, pid, "More " + i, "", 0, uidOf(ann));
		BestGirlDetails details = open();
		ListView comments = comments(details);
		PullToRefreshListView refresh = (PullToRefreshListView) details.findViewById(R.id.list_photo);
		assertEquals(10, comments.getAdapter().getCount());
		Feeds.pull(refresh, true);
		Feeds.waitUntil(() -> !refresh.isRefreshing());
		assertEquals(11, comments.getAdapter().getCount());
		assertEquals("Lovely", ((UserComment) comments.getAdapter().getItem(10)).getCommentText());
		// An empty batch ends the paging; a later pull ends at once.
		Feeds.pull(refresh, true);
		Feeds.waitUntil(() -> !refresh.isRefreshing());
		assertEquals(true, details.listFinished);
		assertEquals(11, comments.getAdapter().getCount());
		Feeds.pull(refresh, true);
		assertEquals(false, refresh.isRefreshing());
	}

	@Test
	public void ownerDeletesACommentOnALongPress() throws Exception {
		BeautyMe.start();
		MePages.signIn(ann);
		BestGirlDetails details = open();
		ListView comments = comments(details);
		comments.getAdapter().getView(0, null, comments).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		TextView count = (TextView) details.findViewById(R.id.comment_counts);
		Feeds.waitUntil(() -> count.getText().length() > 0);
		assertEquals(0, comments.getAdapter().getCount());
		assertEquals(0, BeautyFeeds.PICTURES.get(pid).getJSONArray("comments").length());
		assertEquals(details.getString(R.string.bestgirl_no_comment), count.getText().toString());
	}

	/** A comment deleted meanwhile on another phone: the server's refusal still closes the deleting dialog. */
	@Test
	public void deletingACommentGoneMeanwhileClosesTheDialog() throws Exception {
		BeautyMe.start();
		MePages.signIn(ann);
		BestGirlDetails details = open();
		ListView comments = comments(details);
		ApiService.deleteComment(MePages.session(ann), ((UserComment) comments.getAdapter().getItem(0)).getId());
		comments.getAdapter().getView(0, null, comments).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(() -> !details.progressDialog.isShowing());
		assertEquals(false, details.progressDialog.isShowing());
	}

	@Test
	public void tapOnACommentsAuthorOpensTheirPage() throws Exception {
		BestGirlDetails details = open();
		ListView comments = comments(details);
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.title_user_name).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(BestGirlUserBrowse.class.getName(), intent.getComponent().getClassName());
		assertEquals(uidOf(bob), intent.getIntExtra("ID", 0));
	}

	/** A picture's voice note plays from its play control, the play counted; a second tap pauses it, leaving the screen stops it. */
	@Test
	public void playControlPlaysThePicturesVoiceNote() throws Exception {
		BeautyFeeds.PICTURES.get(pid).put("wav", "/Beauty/upload/hello.amr").put("wavdurations", "3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://server.example/Beauty/upload/hello.amr"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		Activity feed = Robolectric.setupActivity(Activity.class);
		UserTagItem item = new UserTagItem();
		item.setUid(pid);
		BestGirlDetails.launch(feed, java.util.Collections.singletonList(item), 0);
		ActivityController<BestGirlDetails> screen = Robolectric.buildActivity(BestGirlDetails.class,
				shadowOf(feed).getNextStartedActivity()).setup();
		BestGirlDetails details = screen.get();
		TextView plays = (TextView) details.findViewById(R.id.detail_play_count);
		Feeds.waitUntil(() -> "0 plays".equals(plays.getText().toString()));
		assertEquals("3", ((TextView) details.findViewById(R.id.detail_wav_durations)).getText().toString());

		ImageView play = (ImageView) details.findViewById(R.id.detail_play);
		play.performClick();
		Feeds.waitUntil(() -> "1 plays".equals(plays.getText().toString()));
		assertEquals("1 plays", plays.getText().toString());
		assertEquals(1, BeautyFeeds.PICTURES.get(pid).getInt("wavtimes"));
		assertTrue(details.mediaPlayer.isPlaying());

		play.performClick();
		Feeds.waitUntil(() -> details.pending);
		assertFalse(details.mediaPlayer.isPlaying());
		screen.pause();
		assertEquals(null, details.mediaPlayer);
	}

	/** A voice comment plays from its row's play icon; opening its author's page stops it. */
	@Test
	public void voiceCommentPlaysFromItsRow() throws Exception {
		BeautyFeeds.PICTURES.get(pid).getJSONArray("comments").getJSONObject(0).put("wav", "/Beauty/upload/c.amr").put("wavdurations", "2");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://server.example/Beauty/upload/c.amr"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		BestGirlDetails details = open();
		ListView comments = comments(details);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("2", ((TextView) row.findViewById(R.id.comment_durations)).getText().toString());
		row.findViewById(R.id.comment_begin).performClick();
		Feeds.waitUntil(() -> details.mediaPlayer != null && details.mediaPlayer.isPlaying());
		assertTrue(details.mediaPlayer.isPlaying());
		row.findViewById(R.id.title_user_name).performClick();
		assertEquals(null, details.mediaPlayer);
	}
}
