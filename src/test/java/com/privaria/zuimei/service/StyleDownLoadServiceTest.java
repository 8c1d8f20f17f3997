package com.privaria.zuimei.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.FieldAccounts;
import standin.FieldServer;

/** The company style's images, fetched when the home page opens. */
@RunWith(RobolectricTestRunner.class)
public class StyleDownLoadServiceTest {

	@Test
	public void homePageFetchesTheStyleImagesTheConfigNames() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		byte[] logo = {1, 2, 3, 4};
		FieldServer.FILES.put("logo.png", logo);
		SharedPreferencesUtil.getInstance(context).setKey("style", new JSONArray()
				.put(new JSONObject().put("imgName", "top.png").put("imgUrl", "http://server.example/grirms/files/logo.png"))
				.put(new JSONObject().put("imgName", "gone.png").put("imgUrl", "http://server.example/grirms/files/none.png")).toString());

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Intent start = null;
		for (Intent intent; (intent = shadowOf(home).getNextStartedService()) != null; ) {
			if (StyleDownLoadService.class.getName().equals(intent.getComponent().getClassName())) start = intent;
		}
		Robolectric.buildIntentService(StyleDownLoadService.class, start).create().handleIntent();

		assertArrayEquals(logo, Files.readAllBytes(new File(Constants.COMPANY_STYLE_PATH, "top.png").toPath()));
		assertFalse(new File(Constants.COMPANY_STYLE_PATH, "gone.png").exists());
		assertEquals("BROADCAST_ACTION_STYLE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
