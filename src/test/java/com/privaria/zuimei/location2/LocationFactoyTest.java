package com.privaria.zuimei.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.location.ReceiveLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Location through the device's LocationManager (Robolectric's shadow). */
@RunWith(RobolectricTestRunner.class)
public class LocationFactoyTest {
	private final List<LocationResult> results = new ArrayList<LocationResult>();
	private final ReceiveLocationListener listener = new ReceiveLocationListener() {
		public void onReceiveResult(LocationResult data) {
			results.add(data);
		}
	};

	private LocationManager manager(boolean on) {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		return manager;
	}

	@Test
	public void gpsFixReachesTheListener() {
		LocationManager manager = manager(true);
		new LocationFactoy(RuntimeEnvironment.getApplication(), listener).startLoctionGPS();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		ShadowLooper.idleMainLooper();

		assertEquals(1, results.size());
		assertTrue(results.get(0).isStatus());
		assertEquals(31.2, results.get(0).getLatitude(), 1e-9);
		assertEquals(121.5, results.get(0).getLongitude(), 1e-9);
		assertEquals(LocationType.GPS, results.get(0).getStartType());
	}

	@Test
	public void noFixRunsTheFallbacksAndEndsInAFailure() {
		manager(false);
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		new LocationFactoy(RuntimeEnvironment.getApplication(), listener).startLoctionGPS();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(results.isEmpty());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

		assertEquals(1, results.size());
		assertNotNull(results.get(0));
		assertFalse(results.get(0).isStatus());
	}
}
