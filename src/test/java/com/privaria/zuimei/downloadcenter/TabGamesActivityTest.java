package com.privaria.zuimei.downloadcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import standin.CameraAppServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TabGamesActivityTest {
	private static final byte[] APK = "the package of game 1".getBytes();

	@Before
	public void publishGames() throws Exception {
		GameCentre.start();
		for (int i = 0; i < 3; i++) {
			GameCentre.publish("app", GameCentre.app("com.example.game" + i, "Game " + i));
		}
		GameCentre.put("http://media.example/easyplay/files/com.example.game1.apk", APK);
	}

	private static TabGamesActivity openGames() throws Exception {
		TabGamesActivity activity = Robolectric.buildActivity(TabGamesActivity.class).setup().get();
		GameCentre.waitFor(() -> column(activity, 0).getChildCount() + column(activity, 1).getChildCount() == 3);
		return activity;
	}

	private static LinearLayout column(TabGamesActivity activity, int column) {
		return (LinearLayout) activity.gamesContainer.getChildAt(column * 2);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheGameCentresGamesInTwoColumnsAndCachesThem() throws Exception {
		TabGamesActivity activity = openGames();

		View first = column(activity, 0).getChildAt(0);
		assertEquals("Game 0", text(first, R.id.ItemText));
		assertEquals("大小：12M", text(first, R.id.ItemSize));
		assertEquals("Download", text(first, R.id.ItemButton));
		assertEquals("Game 1", text(column(activity, 1).getChildAt(0), R.id.ItemText));
		assertEquals("Game 2", text(column(activity, 0).getChildAt(1), R.id.ItemText));
		Cursor cached = new DownloadDatabase(activity, "gamelist0.db").queryAll();
		assertEquals(3, cached.getCount());
		cached.close();
	}

	@Test
	public void withoutANetworkTheCachedGamesAreShown() throws Exception {
		openGames();
		StandInServer.handle("/easyplay/", exchange -> StandInServer.respond(exchange, 503, "text/plain", new byte[0]));
		TabGamesActivity offline = Robolectric.buildActivity(TabGamesActivity.class).setup().get();
		GameCentre.waitFor(() -> "Loading failed".equals(ShadowToast.getTextOfLatestToast()));

		// what loadGames does when the device has no address: the live list is empty
		offline.addItemsToLayout(true);
		View second = column(offline, 1).getChildAt(0);
		assertEquals("Game 1", text(second, R.id.ItemText));
		assertEquals("Download", text(second, R.id.ItemButton));
		second.findViewById(R.id.ItemButton).performClick();
		assertEquals("Cannot reach the network", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGamesPictureOpensItsPreviewWhichDownloadsTheGame() throws Exception {
		TabGamesActivity activity = openGames();
		// each picture carries its game's index as its id, so the item's holder finds it
		((TabGamesActivity.GameItemHolder) column(activity, 1).getChildAt(0).getTag()).getImageView().performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GamePreview.class.getName(), next.getComponent().getClassName());
		GamePreview preview = Robolectric.buildActivity(GamePreview.class, next).setup().get();
		assertEquals("Game 1", text(preview.getWindow().getDecorView(), R.id.name_text));
		assertEquals("Game 1 is a game.", text(preview.getWindow().getDecorView(), R.id.detail_text));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		preview.findViewById(R.id.download_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载游戏 Game 1?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		GameCentre.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		Intent install = shadowOf(preview).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void theActivitiesTabListsTheOpenActivitiesAndOpensOne() throws Exception {
		long start = new GregorianCalendar(2030, 0, 15, 12, 0).getTimeInMillis();
		long end = new GregorianCalendar(2030, 11, 15, 12, 0).getTimeInMillis();
		JSONObject app = GameCentre.app("com.example.game1", "Game 1");
		GameCentre.publish("activity", new JSONObject().put("id", 7).put("title", "Spring cup").put("startTime", start)
				.put("endTime", end).put("appIcon", "cup.png").put("app", app).put("pics", new JSONArray().put("cup.png")));
		GameCentre.publish("activity", new JSONObject().put("id", 8).put("title", "Last year's cup").put("startTime", 0)
				.put("endTime", 1000).put("app", app));
		TabGamesActivity activity = openGames();

		activity.findViewById(R.id.game_activities).performClick();
		LinearLayout list = (LinearLayout) activity.activitiesContainer.getChildAt(0);
		GameCentre.waitFor(() -> list.getChildCount() > 0);

		assertEquals(1, list.getChildCount());
		View item = list.getChildAt(0);
		assertEquals("Spring cup", text(item, R.id.ItemText));
		assertEquals("2030.01.15 - 2030.12.15", text(item, R.id.ItemSize));
		assertEquals("0", text(item, R.id.AttendNum));
		item.findViewById(R.id.ItemButton).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("activityId", -1));
	}

	@Test
	public void theRecommendTabDownloadsTheRecommendedApplication() throws Exception {
		byte[] box = "the recommended package".getBytes();
		CameraAppServers.start();
		CameraAppServers.putFile("/channel/getUrl", box);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TabGamesActivity activity = openGames();

		activity.findViewById(R.id.recommend).performClick();
		GameCentre.waitFor(() -> activity.findViewById(R.id.list) != null);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals("Game box", text(list.getAdapter().getView(0, null, list), R.id.title));
		shadowOf(list).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		GameCentre.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.apkSavePath, install.getData().getPath());
		assertArrayEquals(box, Files.readAllBytes(new File(activity.apkSavePath).toPath()));
		assertEquals("https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box", CameraAppServers.ASKED.get(CameraAppServers.ASKED.size() - 1));
	}

	@Test
	public void aDownloadWithoutItsOwnQuestionAsksTheCentresOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TabGamesActivity activity = openGames();
		new UpdateDownloader("http://media.example/easyplay/files/com.example.game1.apk", null).startDownload(activity, "com.example.game1");
		assertEquals(activity.getString(R.string.confirm_download), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Taps a game's Download button in the grid and confirms; answers the progress dialog. */
	private static ProgressDialog download(View item) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		item.findViewById(R.id.ItemButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// one task at a time: the download's progress keeps the main looper busy
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aDownloadCancelledFromTheGridIsNotInstalled() throws Exception {
		byte[] big = new byte[4 << 20];
		GameCentre.put("http://media.example/easyplay/files/com.example.game2.apk", big);
		TabGamesActivity activity = openGames();
		ProgressDialog progress = download(column(activity, 0).getChildAt(1));
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 10000 && progress.isShowing(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(progress.isShowing());
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.example.game2").length() < big.length);
	}
}
