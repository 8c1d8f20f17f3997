package com.privaria.zuimei.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.privaria.zuimei.location.backstage.BackstageLocationService;
import com.privaria.zuimei.push.GetPushService;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;
import com.privaria.zuimei.utility.PublicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The phone's start brings back the push, location and submit services of a logged-in user only. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	private static List<String> bootAndListServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's networks have no type names, which a device's always have.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> started = new ArrayList<String>();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(next.getComponent().getClassName());
		}
		return started;
	}

	@Test
	public void bootStartsTheServicesOfTheStoredUser() {
		assertTrue(bootAndListServices().isEmpty());
		RuntimeEnvironment.getApplication().getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit()
				.putString(PublicUtils.MDN_KEY, "13800000001").commit();
		List<String> started = bootAndListServices();
		assertTrue(started.toString(), started.contains(GetPushService.class.getName()));
		assertTrue(started.contains(BackstageLocationService.class.getName()));
		assertTrue(started.contains(SubmitWorkService.class.getName()));
	}
}
