package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.privaria.zuimei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The distance of the nearby search, in metres (empty: any distance), and the device's position
 * ("lon,lat") that the distance is measured from. Choosing another distance drops the position,
 * so the next search locates again, and tells the listener.
 */
public class NearbyCompDistanceSpinner extends AbsNearbyComp {
	private final OnLocation onLocation;
	private final List<String> distances = new ArrayList<String>();
	private Spinner spinner;
	private String value = "";
	private String lonLat = "";

	public interface OnLocation {
		void startToLocation();
	}

	public NearbyCompDistanceSpinner(Context context, OnLocation onLocation) {
		super(context);
		this.onLocation = onLocation;
	}

	@Override
	protected View contentView() {
		distances.add("");
		for (String distance : context.getResources().getStringArray(R.array.nearby_distance)) {
			distances.add(distance);
		}
		spinner = new Spinner(context);
		spinner.setPrompt(context.getString(R.string.nearby_visit_distance));
		spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, distances));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String chosen = distances.get(position);
				if (!chosen.equals(value)) {
					value = chosen;
					lonLat = "";
					onLocation.startToLocation();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return spinner;
	}


	@Override
	public String getValue() {
		return value;
	}

	public String getLonLat() {
		return lonLat;
	}

	public void setLonLat(String lonLat) {
		this.lonLat = lonLat;
	}
}
