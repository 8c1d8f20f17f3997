package com.privaria.zuimei.module.bbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.PhotoInfo;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.wechat.exchange.ExchangeActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldServer;
import standin.MessagingServer;

/** The forum from the home menu: the posts, a post with its replies, replying, publishing with a photo, the circle. */
@RunWith(RobolectricTestRunner.class)
public class BBSMainActivityTest {
	private static final String PHONE = "13800000001";
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann"));
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 8).put("name", "Forum").put("type", Menu.TYPE_BBS).put("phoneSerialNo", 1)));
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

	/** The forum's tile (0 the posts, 1 the circle), from the home menu that the start opens. */
	private Intent openTile(int tile) throws Exception {
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(init).getNextStartedActivity()) != null;
			}
		});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		BBSMainActivity main = Robolectric.buildActivity(BBSMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		LinearLayout menu = (LinearLayout) ((LinearLayout) main.findViewById(R.id.bbscontainer)).getChildAt(0);
		menu.getChildAt(tile).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private BBSMessageListActivity openPosts(final int count) throws Exception {
		final BBSMessageListActivity list = Robolectric.buildActivity(BBSMessageListActivity.class, openTile(0)).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.informationList.size() == count;
			}
		});
		return list;
	}

	@Test
	public void postsAreListedOpenedAndRepliedTo() throws Exception {
		MessagingServer.post("Bob", "New shelf at shop 9");
		BBSMessageListActivity list = openPosts(1);
		ListView posts = list.msgList;
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("New shelf at shop 9", ((TextView) row.findViewById(R.id.bbs_msg_content_tv)).getText().toString());
		row.performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();

		BBSContentDetailActivity detail = Robolectric.buildActivity(BBSContentDetailActivity.class, detailIntent).setup().get();
		detail.findViewById(R.id.ll_bbs_detail_reply).performClick();
		assertEquals("Please enter a reply", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_bbs_detail_content)).setText("Looks good");
		detail.findViewById(R.id.ll_bbs_detail_reply).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Reply sent".equals(ShadowToast.getTextOfLatestToast());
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
		assertEquals("Ann", ((TextView) reply.findViewById(R.id.tv_bbs_detail_list_item_user)).getText().toString());
	}

	@Test
	public void aPostsPhotoSaysWhenItCannotBeDownloadedAndOpensOnceItCan() throws Exception {
		MessagingServer.post("Bob", "New shelf at shop 9");
		BBSMessageListActivity list = openPosts(1);
		list.msgList.getAdapter().getView(0, null, list.msgList).performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		// the post names a photo that the server no longer has
		BbsInformationItem post = (BbsInformationItem) detailIntent.getSerializableExtra("bbsinformationitem");
		PhotoInfo photo = new PhotoInfo();
		photo.setPhotoUrl("http://server.example/grirms/files/gone.jpg");
		post.getBbsInfoDetail().setPhotoInfo(photo);
		detailIntent.putExtra("bbsinformationitem", post);

		BBSContentDetailActivity detail = Robolectric.buildActivity(BBSContentDetailActivity.class, detailIntent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "The photo could not be downloaded".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
		ListView replies = (ListView) detail.findViewById(R.id.lv_bbs_detail_list);
		View header = replies.getAdapter().getView(0, null, replies);
		header.findViewById(R.id.ll_bbs_detail_list_head_image).performClick();
		final View progress = header.findViewById(R.id.bbs_msg_content_iv_pb);
		assertEquals(View.VISIBLE, progress.getVisibility());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return progress.getVisibility() == View.GONE && "The photo could not be downloaded".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// once the server has it, the photo is fetched into the app's folder, which no post has made yet
		FieldServer.FILES.put("gone.jpg", new byte[] { 1, 2, 3 });
		header.findViewById(R.id.ll_bbs_detail_list_head_image).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void aListedPostsPhotoOpensOnAPhoneThatHasPublishedNone() throws Exception {
		File folder = new File(Constants.CONTENTIV_PATH);
		File[] saved = folder.listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) saved[i].delete();
		folder.delete();
		MessagingServer.post("Bob", "New shelf at shop 9");
		BBSMessageListActivity list = openPosts(1);
		PhotoInfo photo = new PhotoInfo();
		photo.setPhotoUrl("http://server.example/grirms/files/shelf.jpg");
		list.informationList.get(0).getBbsInfoDetail().setPhotoInfo(photo);
		FieldServer.FILES.put("shelf.jpg", new byte[] { 1, 2, 3 });
		list.msgList.getAdapter().getView(0, null, list.msgList).findViewById(R.id.bbs_contentIv_ll).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void postWithAPhotoIsSentAndListedUnderThePostersName() throws Exception {
		BBSMessageListActivity list = openPosts(0);
		list.findViewById(R.id.bbs_msg_publish).performClick();
		final BBSPublishActivity publish = Robolectric.buildActivity(BBSPublishActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) publish.findViewById(R.id.et_input)).setText("Shelf 3 is empty");
		// a new phone: the app's own folder is not on the SD card yet
		deleteAll(new File(Constants.SDCARD_PATH));
		// a camera intent for a file asks the media store to scan it once the app's folder exists
		Robolectric.setupContentProvider(ExchangeActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
		publish.findViewById(R.id.iv_camera).performClick();
		// the camera writes its photo where it is asked to (into a folder that is there) and answers OK
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		publish.findViewById(R.id.ll_tv_bbs_publish).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return publish.isFinishing();
			}
		});

		list = openPosts(1);
		View row = list.msgList.getAdapter().getView(0, null, list.msgList);
		assertEquals("Shelf 3 is empty", ((TextView) row.findViewById(R.id.bbs_msg_content_tv)).getText().toString());
		assertEquals("Ann", ((TextView) row.findViewById(R.id.bbs_msg_userName_tv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_contentIv_ll).getVisibility());
		String shown = (String) row.findViewById(R.id.bbs_msg_content_iv).getTag();
		byte[] sent = FieldServer.FILES.get(shown.substring(shown.lastIndexOf('/') + 1));
		assertEquals(true, sent != null && sent.length > 0);
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) deleteAll(child);
		file.delete();
	}

	@Test
	public void circleListsThePeopleWhoPosted() throws Exception {
		MessagingServer.post("Bob", "Hello");
		MessagingServer.post("Cid", "Hi");
		final BBSGroupActivity circle = Robolectric.buildActivity(BBSGroupActivity.class, openTile(1)).setup().get();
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
