package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.AlbumsListsTest;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.BeautyAccounts;
import standin.BeautyFeeds;
import standin.LauncherAccounts;
import standin.WeiboServer;
import standin.BeautyUploads;

/** The upload screen as the album list opens it (extra URI): a voice note, labels and a title, then the picture on the server and the Sina weibo; its album button. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlUploadActivityTest {

	/** Signs a new account in as LoginActivity does and loads the labels as BestGirlMain does. */
	public static BestGirlApp signIn(String name) throws Exception {
		BeautyAccounts.start();
		BeautyUploads.start();
		LauncherAccounts.start();
		for (int i = BeautyFeeds.CATEGORIES.length(); i < 12; i++) {
			BeautyFeeds.CATEGORIES.put(new JSONObject().put("id", i + 1).put("name", "label" + i).put("img", "/Beauty/upload/c.png"));
		}
		ApiService.createUser(name, "secret", name + "@mail.example", "woman");
		String session = ApiService.login(name, "secret").getLabel().substring("Cookie:".length());
		BestGirlApp app = (BestGirlApp) RuntimeEnvironment.getApplication();
		app.setLocation(session);
		app.setReady(true);
		app.setApiClient(ApiService.getRefreshRank(session));
		app.setDataItems(ApiService.getCategoryList());
		return app;
	}

	@Test
	public void uploadsPictureWithTitleAndLabels() throws Exception {
		String ann = "ann" + System.nanoTime();
		signIn(ann);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		WeiboServer.start();
		AccessInfo sina = new AccessInfo();
		sina.setAccessToken(com.privaria.zuimei.ShareToXinlangWeiboTest.signIn("http://api.weibo.com/oauth2/authorize?client_id=k"
				+ "&response_type=token&redirect_uri=http://www.sina.com.cn/"));
		AccessInfoDao tokens = new AccessInfoDao(RuntimeEnvironment.getApplication()).open();
		tokens.insert(sina);
		tokens.close();
		int shared = WeiboServer.posts("sina").size();
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class,
				new Intent().putExtra("URI", picture.getPath())).setup().get();
		upload.findViewById(R.id.bestgirl_upload_nav).performClick();
		assertEquals(View.VISIBLE, upload.findViewById(R.id.bt_complete).getVisibility());

		// A voice note: hold the button two seconds; its length shows, the button then drops it.
		Button hold = (Button) upload.findViewById(R.id.bestgirl_upload_finish_button);
		hold.performLongClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("2″", ((TextView) upload.findViewById(R.id.upvoice_time)).getText().toString());
		assertEquals(View.VISIBLE, upload.findViewById(R.id.upvoice_linear).getVisibility());
		hold.performClick();
		assertEquals(View.GONE, upload.findViewById(R.id.upvoice_linear).getVisibility());

		upload.findViewById(R.id.bt_complete).performClick();
		assertEquals(0, BeautyFeeds.PICTURES.values().stream().filter(p -> p.optString("ptitle").equals(ann)).count());
		upload.findViewById(R.id.bestgirl_upload_lable_3).performClick();
		((EditText) upload.findViewById(R.id.bestgirl_upload_heading_edittext)).setText(ann);
		upload.findViewById(R.id.bt_complete).performClick();
		for (int i = 0; i < 100 && !upload.isFinishing(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(upload.isFinishing());
		JSONObject kept = BeautyFeeds.PICTURES.values().stream().filter(p -> p.optString("ptitle").equals(ann)).findFirst().get();
		assertEquals(3, kept.getJSONArray("cids").getInt(0));
		assertEquals(picture.length(), new java.net.URL("http://server.example" + kept.getString("pimg")).openConnection().getContentLengthLong());
		for (int i = 0; i < 100 && WeiboServer.posts("sina").size() == shared; i++) Thread.sleep(50);
		assertEquals(picture.length(), WeiboServer.posts("sina").get(shared).picture.length);
	}

	@Test
	public void pictureWhoseUploadFailedIsSentAgainOnTheNextTap() throws Exception {
		String eve = "eve" + System.nanoTime();
		signIn(eve);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "retry.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class,
				new Intent().putExtra("URI", picture.getPath())).setup().get();
		java.util.concurrent.atomic.AtomicInteger posts = new java.util.concurrent.atomic.AtomicInteger();
		standin.BeautyServer.register("upload", "img", r -> standin.BeautyServer.flag(1, "busy" + posts.incrementAndGet()));
		upload.findViewById(R.id.bestgirl_upload_lable_3).performClick();
		((EditText) upload.findViewById(R.id.bestgirl_upload_heading_edittext)).setText(eve);
		org.robolectric.shadows.ShadowToast.reset();
		try {
			for (int attempt = 1; attempt <= 2; attempt++) {
				upload.findViewById(R.id.bt_complete).performClick();
				for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.shownToastCount() < attempt; i++) {
					Thread.sleep(50);
					Shadows.shadowOf(Looper.getMainLooper()).idle();
				}
			}
			assertEquals(2, posts.get());
		} finally {
			BeautyUploads.start();
		}
	}

	@Test
	public void albumButtonPicksTheNextPicture() throws Exception {
		signIn("ida" + System.nanoTime());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/a.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.setupContentProvider(AlbumsListsTest.MediaStoreImages.class, "media");
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class,
				new Intent().putExtra("URI", picture.getPath())).setup().get();
		upload.findViewById(R.id.bestgirl_upload_album_button).performClick();
		AlbumsLists albums = Robolectric.buildActivity(AlbumsLists.class, Shadows.shadowOf(upload).getNextStartedActivity()).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.list);
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		Shadows.shadowOf(list).performItemClick(0);
		ImageLists images = Robolectric.buildActivity(ImageLists.class, Shadows.shadowOf(albums).getNextStartedActivity()).setup().get();
		Shadows.shadowOf((GridView) images.findViewById(R.id.images)).performItemClick(0);
		Intent next = Shadows.shadowOf(images).getNextStartedActivity();
		assertEquals(BestGirlUploadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(picture.getPath(), next.getStringExtra("URI"));
		assertTrue(images.isFinishing());
	}

	/** A picture of 3000 px (over 900 KB) is sampled by powers of two no smaller than its targets: the preview's 140 dp, the cache copy's 1024 px. */
	@Test
	public void largePictureIsSampledNoSmallerThanItsTargets() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.write(new byte[1000 * 1024]);
		}
		new File(CommonUtils.downloadPath).mkdirs();
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class,
				new Intent().putExtra("URI", picture.getPath())).setup().get();
		Bitmap preview = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) upload
				.findViewById(R.id.bestgirl_upload_photo_imageview)).getDrawable()).getBitmap();
		assertTrue(preview.getWidth() >= 140 && preview.getWidth() < 280);
		android.graphics.BitmapFactory.Options copy = new android.graphics.BitmapFactory.Options();
		copy.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(CommonUtils.downloadPath + "large.jpg", copy);
		assertEquals(1500, copy.outWidth);
	}

	/** The title field takes the heading's height once the screen is laid out, from its first start on. */
	@Test
	public void titleFieldTakesTheHeadingsHeightOnFirstStart() throws Exception {
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class,
				new Intent().putExtra("URI", "/a.jpg")).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		int heading = upload.findViewById(R.id.bestgirl_upload_heading_bg_imageview).getHeight();
		assertTrue(heading > 0);
		assertEquals(heading, upload.findViewById(R.id.bestgirl_upload_heading_edittext).getHeight());
	}

	@Test
	public void albumsWithoutCardLeaveNoLoadingDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		BestGirlUploadActivity upload = Robolectric.buildActivity(BestGirlUploadActivity.class, new Intent().putExtra("URI", "/a.jpg")).setup().get();
		upload.findViewById(R.id.bestgirl_upload_album_button).performClick();
		Robolectric.buildActivity(AlbumsLists.class, Shadows.shadowOf(upload).getNextStartedActivity()).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
