package com.privaria.zuimei.location.backstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The two watch services restart each other through BackLocationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class BackLocationReceiverTest {

	@Test
	public void destroyOfOneWatchServiceStartsTheOther() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(app);
		Robolectric.buildService(WatchLocationService2.class).create().destroy();
		Intent sent = shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1);
		assertEquals("watchlocationservice2_destroy", sent.getAction());

		new BackLocationReceiver().onReceive(app, sent);
		assertEquals(WatchLocationService1.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		new BackLocationReceiver().onReceive(app, new Intent("watchlocationservice1_destroy"));
		assertEquals(WatchLocationService2.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		new BackLocationReceiver().onReceive(app, new Intent("other"));
		assertNull(shadow.getNextStartedService());
	}
}
