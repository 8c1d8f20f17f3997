package com.privaria.zuimei.location.backstage;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day rule of the backstage location: on the first start of a day (or when forced) the next
 * location time goes back to the day's start time.
 */
public class BackstageLocationManager {
	private SharedPrefsBackstageLocation prefs;

	public BackstageLocationManager(Context context) {
		prefs = SharedPrefsBackstageLocation.getInstance(context.getApplicationContext());
	}

	public void updateLocationRuleForInit(boolean isForce) {
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		if (isForce || prefs.getLocationInitializedDate() != today) {
			prefs.setLocationInitializedDate(today);
			prefs.setLocationNextTime(prefs.getLocationStartTime());
		}
	}
}
