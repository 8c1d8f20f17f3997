package com.privaria.zuimei.nearbyVisit;

import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;

import java.util.Locale;

/**
 * Where a nearby store is from here. The map view of the map vendor is not part of this build:
 * the screen names the store, its position and the device's (the extras storeName, storeLat,
 * storeLon, lat, lon, adress) and the distance between the two; a store that has no position
 * yet shows the device's alone.
 */
public class NearbyVisitStoreMapForBDActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lon = getIntent().getDoubleExtra("lon", 0);
		double storeLat = getIntent().getDoubleExtra("storeLat", 0);
		double storeLon = getIntent().getDoubleExtra("storeLon", 0);
		line(layout, getIntent().getStringExtra("storeName"));
		if (storeLat > 0 && storeLon > 0) {
			line(layout, String.format(Locale.US, "%.6f, %.6f", storeLat, storeLon));
		} else {
			line(layout, getString(R.string.nearby_visit_14));
		}
		line(layout, getString(R.string.nearby_visit_location) + ": " + getIntent().getStringExtra("adress")
				+ String.format(Locale.US, " (%.6f, %.6f)", lat, lon));
		if (storeLat > 0 && storeLon > 0) {
			float[] distance = new float[1];
			Location.distanceBetween(lat, lon, storeLat, storeLon, distance);
			line(layout, getString(R.string.nearby_visit_distance) + ": " + Math.round(distance[0]) + " m");
		}
	}

	private void line(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setPadding(16, 16, 16, 16);
		view.setText(text);
		layout.addView(view);
	}
}
