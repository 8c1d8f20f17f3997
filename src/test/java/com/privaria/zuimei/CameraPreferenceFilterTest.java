package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreferenceFilterTest {

	@Test
	public void storedSettingsAreReadAndAnUnknownOneFallsBackToTheFirstValue() {
		Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
		MultiPreferences prefs = new MultiPreferences(camera);
		prefs.edit().putString("pref_cameramanager_timing", "7").putString("pref_cameramanager_composition", "line").commit();
		PreferenceGroup settings = new CameraPreferenceFilter(camera).load();
		assertEquals("0", settings.findPreference("pref_cameramanager_timing").getValue());
		assertEquals("line", settings.findPreference("pref_cameramanager_composition").getValue());
		assertEquals("normal", settings.findPreference("pref_cameramanager_select_camera").getValue());
		settings.findPreference("pref_cameramanager_set_scale").setValue("1:1");
		assertEquals("1:1", prefs.getString("pref_cameramanager_set_scale", null));
	}
}
