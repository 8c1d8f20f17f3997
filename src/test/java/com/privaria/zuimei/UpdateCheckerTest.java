package com.privaria.zuimei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CameraAppServers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	private Activity screen;

	@Before
	public void start() throws Exception {
		CameraAppServers.start();
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the offer dialog shows, then accepts it. */
	private static void accept(String version) throws Exception {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(offer.getContext().getString(R.string.update_message, version), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aNewerReleaseAskedForInSettingsIsDownloadedAndInstalled() throws Exception {
		byte[] apk = "PK zuimei 2.0".getBytes("UTF-8");
		CameraAppServers.release(2, "2.0", apk);
		screen = Robolectric.buildActivity(Settings.class).setup().get();
		shadowOf(((Settings) screen).getListView()).performItemClick(7);
		accept("2.0");
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(CameraAppServers.ASKED.stream().anyMatch(a -> a.startsWith("https://downloads.example/zuimei/update?version=")));
		assertTrue(CameraAppServers.ASKED.contains("https://downloads.example/zuimei/zuimei-2.0.apk"));
	}

	@Test
	public void theLauncherOffersANewerReleaseAndKeepsItsDownload() throws Exception {
		byte[] apk = "PK zuimei 3.0".getBytes("UTF-8");
		CameraAppServers.release(3, "3.0", apk);
		screen = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		shadowOf(screen).getNextStartedActivity();
		accept("3.0");
		File kept = new File(screen.getFilesDir(), "zuimei_update.apk");
		idleUntil(() -> kept.length() == apk.length);
		assertArrayEquals(apk, Files.readAllBytes(kept.toPath()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void beingUpToDateIsToldOnlyWhenTheUserAsked() throws Exception {
		CameraAppServers.release(1, "1.0", new byte[] {1});
		new UpdateChecker(screen).checkUpdate(true);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		new UpdateChecker(screen).checkUpdate(false);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
