package com.privaria.zuimei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CameraAppServers;

@RunWith(RobolectricTestRunner.class)
public class YunHuWebViewActivityTest {

	private static Intent waitForStart(YunHuWebViewActivity zone) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(zone).getNextStartedActivity();
			if (started != null || ShadowToast.getTextOfLatestToast() != null) return started;
			Thread.sleep(20);
		}
		return null;
	}

	private static YunHuWebViewActivity openAndPickTheApp() {
		// the launcher shows the web zone's button a day after the first run
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("PRE_GAMEWORLD_FIRSTTIME", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		TecfaceManagerActivity menu = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(R.id.smartImageView).performClick();
		YunHuWebViewActivity zone = Robolectric.buildActivity(YunHuWebViewActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		WebView web = (WebView) zone.getWindow().getDecorView().findViewById(R.id.web);
		assertEquals("http://www.17fox.cn/release/mobile/yunhuzhuanqu/index.html?tn=mmxj", shadowOf(web).getLastLoadedUrl());
		ListView list = (ListView) zone.getWindow().getDecorView().findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(zone.getString(R.string.confirm_download), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return zone;
	}

	@Test
	public void theRecommendedAppIsDownloadedAndHandedToTheInstaller() throws Exception {
		CameraAppServers.start();
		byte[] apk = "PK app box".getBytes("UTF-8");
		CameraAppServers.putFile("/channel/getUrl", apk);
		YunHuWebViewActivity zone = openAndPickTheApp();
		Intent install = waitForStart(zone);
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals("https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box", CameraAppServers.ASKED.get(CameraAppServers.ASKED.size() - 1));
	}

	@Test
	public void aFailedDownloadIsReported() throws Exception {
		CameraAppServers.start();
		CameraAppServers.putFile("/channel/getUrl", null);
		YunHuWebViewActivity zone = openAndPickTheApp();
		waitForStart(zone);
		assertEquals(zone.getString(R.string.error_cannot_access_net), ShadowToast.getTextOfLatestToast());
	}
}
