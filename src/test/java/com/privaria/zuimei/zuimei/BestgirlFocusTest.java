package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BeautyFeeds;

/** The people followed, as the message box opens them: whom they followed, and that person's page. */
@RunWith(RobolectricTestRunner.class)
public class BestgirlFocusTest {

	@Test
	public void showsWhomTheFollowedFollowAndOpensTheirPage() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man"), cal = Feeds.account("cal" + System.nanoTime(), "man");
		ApiService.followPerson(MePages.session(bob), cal, 1);
		BestGirlApp app = Feeds.signIn(ann);
		ApiService.followPerson(app.getLocation(), bobUid, 1);
		MessageBox box = Robolectric.buildActivity(MessageBox.class, new Intent(app, MessageBox.class)).setup().get();
		box.findViewById(R.id.img_focus).performClick();
		BestgirlFocus focus = Feeds.next(box, BestgirlFocus.class);

		focus.findViewById(R.id.title_rich).performClick();
		ViewGroup pager = (ViewGroup) focus.findViewById(R.id.vPager);
		ListView[] follows = new ListView[1];
		Feeds.waitUntil(() -> (follows[0] = followList(pager)) != null);
		View row = follows[0].getAdapter().getView(0, null, follows[0]);
		assertEquals(bob, ((TextView) row.findViewById(R.id.focus_name_txt)).getText().toString());
		row.findViewById(R.id.upload_image_icon).performClick();
		Intent page = shadowOf(focus).getNextStartedActivity();
		assertEquals(BestGirlUserBrowse.class.getName(), page.getComponent().getClassName());
		assertEquals(cal, page.getIntExtra("ID", 0));
	}

	/**
	 * The uploads of the people followed show, though they come before the screen is resumed, and a
	 * pull down brings a new one.
	 */
	@Test
	public void showsTheUploadsOfThePeopleFollowedAndAPullDownBringsANewOne() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bob = Feeds.account("bob" + System.nanoTime(), "man");
		BeautyFeeds.addPicture(bob, "first", "/Beauty/upload/m_first.jpg");
		BestGirlApp app = Feeds.signIn(ann);
		ApiService.followPerson(app.getLocation(), bob, 1);
		MessageBox box = Robolectric.buildActivity(MessageBox.class, new Intent(app, MessageBox.class)).setup().get();
		box.findViewById(R.id.img_focus).performClick();
		ActivityController<BestgirlFocus> focus = Robolectric.buildActivity(BestgirlFocus.class, shadowOf(box).getNextStartedActivity()).create();
		join(BestgirlFocus.CharmingLoadThread.class);
		ViewGroup pager = (ViewGroup) focus.start().postCreate(null).resume().visible().get().findViewById(R.id.vPager);
		ListView[] uploads = new ListView[1];
		Feeds.waitUntil(() -> (uploads[0] = list(pager, UploadListAdapter.class)) != null);
		assertNotNull(uploads[0]);
		assertEquals(1, uploads[0].getCount());

		BeautyFeeds.addPicture(bob, "second", "/Beauty/upload/m_second.jpg");
		PullToRefreshListView pull = (PullToRefreshListView) uploads[0].getParent().getParent();
		Feeds.pull(pull, false);
		join(BestgirlFocus.CharmingLoadThread.class);
		// until the main thread takes the page, the list's count is still its adapter's (a layout throws if not)
		assertEquals(uploads[0].getCount(), uploads[0].getAdapter().getCount());
		Feeds.waitUntil(() -> uploads[0].getCount() == 2);
		assertEquals(2, uploads[0].getCount());
	}

	/** Waits until the screen's load threads of that kind have ended. */
	private static void join(Class<?> kind) throws InterruptedException {
		for (Thread load : Thread.getAllStackTraces().keySet()) {
			if (kind.isInstance(load)) load.join();
		}
	}

	/** The pager's list of follows, once it shows some. */
	private static ListView followList(ViewGroup pager) {
		return list(pager, FollowAdapter.class);
	}

	/** The pager's list with that adapter, once it shows some rows. */
	private static ListView list(ViewGroup pager, Class<?> adapter) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.gifts_pull_refresh_list)).getRefreshableView();
			if (adapter.isInstance(list.getAdapter()) && list.getAdapter().getCount() > 0) return list;
		}
		return null;
	}
}
