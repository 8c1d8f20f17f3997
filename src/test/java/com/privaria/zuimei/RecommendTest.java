package com.privaria.zuimei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CameraAppServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Test
	public void aConfirmedAppIsDownloadedAndHandedToTheInstaller() throws Exception {
		CameraAppServers.start();
		byte[] apk = "PK recommended".getBytes("UTF-8");
		CameraAppServers.putFile("/channel/getUrl", apk);
		Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
		ListView list = (ListView) recommend.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = null;
		for (int i = 0; i < 500 && install == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(recommend).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals("https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box", CameraAppServers.ASKED.get(CameraAppServers.ASKED.size() - 1));
	}

	@Test
	public void aDownloadWithoutALengthIsReportedFailedOnly() throws Exception {
		StandInServer.handle("/unsized.apk", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			exchange.close();
		});
		final List<Integer> reported = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reported.add(msg.what);
			}
		};
		File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unsized.apk");
		new FileDownloader(RuntimeEnvironment.getApplication(), handler, saved.getPath()).download("http://server.example/unsized.apk");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(3), reported);
	}
}
