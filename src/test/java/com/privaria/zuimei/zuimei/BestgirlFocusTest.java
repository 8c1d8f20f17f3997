package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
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

	/** The pager's list of follows, once it shows some. */
	private static ListView followList(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.gifts_pull_refresh_list)).getRefreshableView();
			if (list.getAdapter() instanceof FollowAdapter && list.getAdapter().getCount() > 0) return list;
		}
		return null;
	}
}
