package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BeautyAccounts;
import standin.BeautyFeeds;
import standin.BeautyServer;

/** The photo details screen as the feeds open it: the picture's owner, title, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlDetailsTest {

	private String ann;
	private int pid;

	@Before
	public void pictureWithAComment() throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		ann = "ann" + System.nanoTime();
		String bob = "bob" + System.nanoTime();
		ApiService.postFlagWithEmptyField(ann, "pw", ann + "@mail.example", "woman");
		ApiService.postFlagWithEmptyField(bob, "pw", bob + "@mail.example", "man");
		int annUid = uidOf(ann);
		pid = BeautyFeeds.addPicture(annUid, "Sunset", "/Beauty/upload/sunset.jpg");
		String bobSession = ApiService.getFlagWithFstatus(bob, "pw").getLabel().substring("Cookie:".length());
		assertEquals(0, ApiService.postFlagWithTextAndIds(bobSession, pid, "Lovely", "", 0, annUid).getCount());
	}

	private static int uidOf(String name) throws Exception {
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.getInt("uid");
		}
		throw new AssertionError(name);
	}

	@Test
	public void showsPictureDetailAndCommentsAndMarksReplyTarget() throws Exception {
		Activity feed = Robolectric.setupActivity(Activity.class);
		UserTagItem item = new UserTagItem();
		item.setUid(pid);
		item.setName("http://server.example/Beauty/upload/sunset.jpg");
		List<UserTagItem> items = new ArrayList<UserTagItem>();
		items.add(item);
		BestGirlDetails.launch(feed, items, 0);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		BestGirlDetails details = Robolectric.buildActivity(BestGirlDetails.class, intent).setup().get();

		ListView comments = (ListView) details.findViewById(R.id.list_photo);
		for (int i = 0; i < 100 && comments.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Sunset", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
		assertEquals(ann, ((TextView) details.findViewById(R.id.title_user_name)).getText().toString());
		assertEquals("0", ((TextView) details.findViewById(R.id.text_markNums)).getText().toString());
		assertEquals(1, comments.getAdapter().getCount());

		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals(true, ((TextView) row).getText().toString().endsWith(": Lovely"));
		row.performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.multi_comment_tip_layout).getVisibility());
		assertEquals(uidOf(((TextView) row).getText().toString().split(":")[0]), details.commentTargetId);
		details.findViewById(R.id.multi_comment_tip_close).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.multi_comment_tip_layout).getVisibility());
	}
}
