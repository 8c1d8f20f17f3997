package com.privaria.zuimei.wechat.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.wechat.WechatActivity;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.pic.PhotoAlbumActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.FieldAccounts;
import standin.FieldForms;
import standin.FieldServer;
import standin.MessagingServer;

/** A topic's exchange: the "+" sheet's camera, album and voice, and a reply sent with what they attach. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
	private static final String PHONE = "13800000001";
	private static final byte[] PHOTO = png(6, 4);
	private static final byte[] VOICE = { 4, 5, 6, 7 };
	private Context context;

	/** The device's media store, as far as a camera intent for a file asks it: a scanned file keeps its address. */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, SubmitWorkManager.class }) {
			Field instance = c.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		FieldForms.start();
		FieldServer.reset();
		MessagingServer.start();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann").put("orgid", 3));
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 11).put("name", "Exchange").put("type", Menu.WEI_CHAT).put("phoneSerialNo", 1)));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	/** The topic the server pushes to the phone. */
	private void pushTopic() throws Exception {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "")
				.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "topic").put("operation", "c")
						.put("topicId", "5").put("groupId", 2).put("title", "Shelf photos").put("explain", "Show the shelves")
						.put("type", "1").put("from", "2020-01-01").put("to", "2099-01-01").put("classify", "1")
						.put("userId", "8").put("userName", "Bob").toString());
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog sheet(ExchangeActivity exchange) {
		shadowOf(Looper.getMainLooper()).idle();
		return exchange.contentFragments.getDialog();
	}

	private static String item(Dialog sheet, int index) {
		LinearLayout items = (LinearLayout) sheet.findViewById(R.id.ll_content_items);
		return ((TextView) items.getChildAt(index).findViewById(R.id.tv_content_item)).getText().toString();
	}

	/** The camera: writes the photo where it is asked to and answers OK. */
	private static Intent takePhoto(ExchangeActivity exchange) throws Exception {
		Intent select = shadowOf(exchange).getNextStartedActivityForResult().intent;
		Activity selectScreen = Robolectric.buildActivity(WechatPhotoSelectActivity.class, select).setup().get();
		Intent camera = shadowOf(selectScreen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		write(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), PHOTO);
		shadowOf(selectScreen).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(exchange).receiveResult(select, shadowOf(selectScreen).getResultCode(), shadowOf(selectScreen).getResultIntent());
		return select;
	}

	private static void write(String path, byte[] bytes) throws Exception {
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		out.write(bytes);
		out.close();
	}

	/** From the field-work start: the home menu's exchange, with the topic pushed to it. */
	private WechatActivity openChats() throws Exception {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			next = shadowOf(init).getNextStartedActivity();
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		Intent wechatIntent = shadowOf(home).getNextStartedActivity();
		pushTopic();
		return Robolectric.buildActivity(WechatActivity.class, wechatIntent).setup().get();
	}

	/** The topic, opened from the exchange's list of chats. */
	private static ExchangeActivity openTopic(WechatActivity wechat) {
		shadowOf((ListView) wechat.findViewById(R.id.lv_chat)).performItemClick(0);
		return Robolectric.buildActivity(ExchangeActivity.class, shadowOf(wechat).getNextStartedActivity()).setup().get();
	}

	/** The first reply's first photo, once shown. */
	private static ImageView photoShown(ExchangeActivity exchange) throws Exception {
		final ImageView shown = (ImageView) ((LinearLayout) exchange.exchangeAdapter.getView(0, null, null)
				.findViewById(R.id.ll_reply_photos)).getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() != null;
			}
		});
		return shown;
	}

	@Test
	public void aReplyIsSentWithAPhotoTakenAndAVoiceNote() throws Exception {
		WechatActivity wechat = openChats();
		ExchangeActivity exchange = openTopic(wechat);

		exchange.findViewById(R.id.btn_exchange_add).performClick();
		sheet(exchange).findViewById(R.id.btn_take_picture).performClick();
		takePhoto(exchange);
		String photo = item(sheet(exchange), 0);
		assertTrue(photo.endsWith(".jpg"));

		sheet(exchange).findViewById(R.id.btn_voice).performClick();
		PopupWindow recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		recorder.getContentView().findViewById(R.id.btn_voice_record).performClick();
		assertEquals(context.getString(R.string.wechat_recording),
				((TextView) recorder.getContentView().findViewById(R.id.tv_voice_state)).getText().toString());
		recorder.getContentView().findViewById(R.id.btn_voice_stop).performClick();
		// what the microphone recorded into the recorder's file
		write(exchange.voicePathList.get(0), VOICE);
		Dialog sheet = sheet(exchange);
		assertEquals(photo, item(sheet, 0));
		String voice = item(sheet, 1);
		((EditText) sheet.findViewById(R.id.et_content_msg)).setText("Shelf 3");
		sheet.findViewById(R.id.btn_content_confirm).performClick();
		exchange.findViewById(R.id.btn_exchange_submit).performClick();

		final ReplyDB replies = new ReplyDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return replies.findReplyListByTopicId(5).size() == 1 && replies.findReplyListByTopicId(5).get(0).getReplyId() > 0;
			}
		});
		Reply sent = replies.findReplyListByTopicId(5).get(0);
		assertEquals("Shelf 3", sent.getContent());
		assertEquals(photo, sent.getPhoto());
		assertTrue(new JSONObject(sent.getAttachment()).has(voice));

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!SubmitWorkService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(SubmitWorkService.class, service).create().startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return FieldServer.FILES.size() == 2;
			}
		});
		assertArrayEquals(PHOTO, FieldServer.FILES.get(photo));
		assertArrayEquals(VOICE, FieldServer.FILES.get(voice));

		// sent, the phone's copy is gone: the topic opened again shows the photo the server keeps
		final File own = new File(Constants.WECHAT_PATH + photo);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !own.exists();
			}
		});
		assertEquals(6, ((BitmapDrawable) photoShown(openTopic(wechat)).getDrawable()).getBitmap().getWidth());
	}

	/** The device's recorder stopped before it took any sound: MediaRecorder.stop throws. */
	@Implements(MediaRecorder.class)
	public static final class RecorderWithoutSound extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = RecorderWithoutSound.class)
	public void aVoiceStoppedBeforeAnySoundIsNotAttached() throws Exception {
		ExchangeActivity exchange = openTopic(openChats());
		exchange.findViewById(R.id.btn_exchange_add).performClick();
		sheet(exchange).findViewById(R.id.btn_voice).performClick();
		PopupWindow recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		recorder.getContentView().findViewById(R.id.btn_voice_record).performClick();
		recorder.getContentView().findViewById(R.id.btn_voice_stop).performClick();
		assertTrue(recorder.isShowing());
		assertEquals(context.getString(R.string.wechat_voice),
				((TextView) recorder.getContentView().findViewById(R.id.tv_voice_state)).getText().toString());
		assertTrue(exchange.voicePathList.isEmpty());
	}

	@Test
	public void theBackKeyWhileRecordingReleasesTheRecorder() throws Exception {
		ExchangeActivity exchange = openTopic(openChats());
		exchange.findViewById(R.id.btn_exchange_add).performClick();
		sheet(exchange).findViewById(R.id.btn_voice).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_voice_record).performClick();
		Field field = WechatVoicePopupWindow.class.getDeclaredField("recorder");
		field.setAccessible(true);
		MediaRecorder recorder = (MediaRecorder) field.get(popup);
		View window = popup.getContentView().getRootView();
		shadowOf(Looper.getMainLooper()).idle(); // the popup's window is attached and takes keys
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	public void aReplyPushedByAnotherMemberIsListedInTheOpenTopicWithItsPhoto() throws Exception {
		final ExchangeActivity exchange = openTopic(openChats());
		FieldServer.FILES.put("bob1.jpg", png(5, 3));
		int id = MessagingServer.reply(new JSONObject().put("topicId", 5).put("msgKey", "b1").put("pathLevel", 1)
				.put("repliesUserId", 8).put("repliesUserName", "Bob").put("repliesContent", "Shelf 1 done")
				.put("repliesTime", "2026-01-02 10:00:00").put("photo1", "bob1.jpg"));
		pushReplies(id, 1, "Shelf 1 done");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return exchange.exchangeAdapter.getCount() == 1;
			}
		});
		View row = exchange.exchangeAdapter.getView(0, null, null);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_reply_name)).getText().toString());
		assertEquals("Shelf 1 done", ((TextView) row.findViewById(R.id.tv_reply_content)).getText().toString());
		assertEquals(5, ((BitmapDrawable) photoShown(exchange).getDrawable()).getBitmap().getWidth());
	}

	/** The push SDK's message that Bob (user 8) sent a reply (pathLevel 1) or a comment (3) to topic 5. */
	private void pushReplies(int id, int pathLevel, String content) throws Exception {
		context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "")
				.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "replies").put("operation", "c")
						.put("topicId", "5").put("repliesId", String.valueOf(id)).put("pathLevel", String.valueOf(pathLevel))
						.put("repliesUserId", "8").put("content", content).toString()));
	}

	/** The user's reply of text, sent from the topic's box; returns it once the server has numbered it. */
	private Reply sendReply(ExchangeActivity exchange, String text) throws Exception {
		((EditText) exchange.findViewById(R.id.ed_exchange_comment)).setText(text);
		exchange.findViewById(R.id.btn_exchange_submit).performClick();
		final ReplyDB replies = new ReplyDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return replies.findReplyListByTopicId(5).size() == 1 && replies.findReplyListByTopicId(5).get(0).getReplyId() > 0;
			}
		});
		return replies.findReplyListByTopicId(5).get(0);
	}

	@Test
	public void aCommentPushedByAnotherMemberShowsUnderTheUsersReplyWithItsNotification() throws Exception {
		final ExchangeActivity exchange = openTopic(openChats());
		Reply own = sendReply(exchange, "Shelf 2 done");
		int id = MessagingServer.reply(new JSONObject().put("topicId", 5).put("msgKey", "b2").put("upMsgKey", own.getMsgKey())
				.put("repliesUserId", 8).put("repliesUserName", "Bob").put("repliesContent", "Looks good")
				.put("repliesTime", "2026-01-02 10:00:00"));
		pushReplies(id, 3, "Looks good");
		final ShadowNotificationManager notes = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return notes.size() == 1;
			}
		});
		assertEquals("Bob commented on your reply", notes.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Looks good", notes.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		LinearLayout comments = (LinearLayout) exchange.exchangeAdapter.getView(0, null, null).findViewById(R.id.ll_reply_comments);
		assertEquals(1, comments.getChildCount());
		assertEquals("Bob :  Looks good", ((TextView) ((LinearLayout) comments.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	@Test
	public void anEmptyCommentAsksForOne() throws Exception {
		ExchangeActivity exchange = openTopic(openChats());
		sendReply(exchange, "Shelf 2 done");
		exchange.exchangeAdapter.getView(0, null, null).findViewById(R.id.tv_reply_comment).performClick();
		assertEquals("Reply to Ann", ((EditText) exchange.findViewById(R.id.ed_exchange_comment_2)).getHint().toString());
		exchange.findViewById(R.id.btn_exchange_submit_2).performClick();
		assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUsersCommentShowsUnderItsReplyAtOnce() throws Exception {
		ExchangeActivity exchange = openTopic(openChats());
		sendReply(exchange, "Shelf 2 done");
		final ListView list = exchange.lv_exchange_chat.getRefreshableView();
		rowOf(list).findViewById(R.id.tv_reply_comment).performClick();
		// the keyboard opening makes the window shorter, and the list builds its rows anew
		exchange.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 300);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) exchange.findViewById(R.id.ed_exchange_comment_2)).setText("Restocked");
		exchange.findViewById(R.id.btn_exchange_submit_2).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) rowOf(list).findViewById(R.id.ll_reply_comments)).getChildCount() == 1;
			}
		});
		LinearLayout comments = (LinearLayout) rowOf(list).findViewById(R.id.ll_reply_comments);
		assertEquals("Ann :  Restocked", ((TextView) ((LinearLayout) comments.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	/** The reply's row as the list shows it. */
	private static View rowOf(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.tv_reply_comment) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no reply row shown");
	}

	/** A picture as the camera writes it. */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/** The album: hands back a picture of the gallery. */
	private static void pickPhoto(ExchangeActivity exchange, File picture) throws Exception {
		sheet(exchange).findViewById(R.id.btn_picture).performClick();
		Intent album = shadowOf(exchange).getNextStartedActivityForResult().intent;
		Activity albumScreen = Robolectric.buildActivity(PhotoAlbumActivity.class, album).setup().get();
		Intent pick = shadowOf(albumScreen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(albumScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(exchange).receiveResult(album, shadowOf(albumScreen).getResultCode(), shadowOf(albumScreen).getResultIntent());
	}

	@Test
	public void onlyTheAttachmentsKeptInTheSheetGoWithTheReply() throws Exception {
		SharedPreferencesUtil.getInstance(context).setUserId(7);
		SharedPreferencesUtil.getInstance(context).setUserName("Ann");
		pushTopic();
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, new Intent()
				.setClassName(context, ExchangeActivity.class.getName()).putExtra("topicId", 5).putExtra("isHistory", 0)).setup().get();
		exchange.findViewById(R.id.btn_exchange_add).performClick();

		// the camera given up: nothing is attached
		sheet(exchange).findViewById(R.id.btn_take_picture).performClick();
		Intent select = shadowOf(exchange).getNextStartedActivityForResult().intent;
		Activity selectScreen = Robolectric.buildActivity(WechatPhotoSelectActivity.class, select).setup().get();
		shadowOf(selectScreen).receiveResult(shadowOf(selectScreen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(exchange).receiveResult(select, shadowOf(selectScreen).getResultCode(), shadowOf(selectScreen).getResultIntent());
		assertEquals(0, ((LinearLayout) sheet(exchange).findViewById(R.id.ll_content_items)).getChildCount());

		// two album pictures, copied where the reply's photos are sent from; the first is removed
		File gallery = new File(context.getCacheDir(), "shelf.jpg");
		write(gallery.getPath(), PHOTO);
		pickPhoto(exchange, gallery);
		Thread.sleep(2); // a copy is named by the time in milliseconds
		pickPhoto(exchange, gallery);
		String kept = exchange.photoPathList.get(1);
		assertArrayEquals(PHOTO, java.nio.file.Files.readAllBytes(new File(kept).toPath()));
		assertEquals(Constants.WECHAT_PATH, kept.substring(0, kept.lastIndexOf('/') + 1));
		((LinearLayout) sheet(exchange).findViewById(R.id.ll_content_items)).getChildAt(0).findViewById(R.id.ib_delete_content_item).performClick();

		// a voice record cancelled is dropped
		sheet(exchange).findViewById(R.id.btn_voice).performClick();
		PopupWindow recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		recorder.getContentView().findViewById(R.id.btn_voice_record).performClick();
		recorder.getContentView().findViewById(R.id.btn_voice_cancel).performClick();
		Dialog sheet = sheet(exchange);
		assertEquals(1, ((LinearLayout) sheet.findViewById(R.id.ll_content_items)).getChildCount());
		sheet.findViewById(R.id.btn_content_confirm).performClick();
		exchange.findViewById(R.id.btn_exchange_submit).performClick();

		final TopicDB topics = new TopicDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Ann:[photo]".equals(topics.findTopicById(5).getRecentContent());
			}
		});
		Reply sent = new ReplyDB(context).findReplyListByTopicId(5).get(0);
		assertEquals(kept.substring(kept.lastIndexOf('/') + 1), sent.getPhoto());
		assertEquals("", sent.getAttachment());
	}
}
