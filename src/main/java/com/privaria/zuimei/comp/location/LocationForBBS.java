package com.privaria.zuimei.comp.location;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.privaria.zuimei.bo.LocationResult;

import java.util.List;

/**
 * Locates the phone for a forum post: the last fix the phone has, or the next one. The result,
 * with its address where the geocoder knows it, goes to areaSearchLocation (area search) or to
 * confirmLocation.
 */
public class LocationForBBS implements LocationListener {
	private Context context;
	private LocationControlListener listener;
	private Dialog loadDialog;
	private boolean areaSearchLocation;

	public LocationForBBS(Context context, LocationControlListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setLoadDialog(Dialog loadDialog) {
		this.loadDialog = loadDialog;
	}

	public void setAreaSearchLocation(boolean areaSearchLocation) {
		this.areaSearchLocation = areaSearchLocation;
	}

	public void startLocation() {
		if (loadDialog != null) {
			loadDialog.show();
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
					return;
				}
			}
			manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		LocationResult result = new LocationResult();
		result.setStatus(true);
		result.setLatitude(location.getLatitude());
		result.setLongitude(location.getLongitude());
		result.setAddress(location.getLatitude() + "," + location.getLongitude());
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
				result.setAddress(addresses.get(0).getAddressLine(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (areaSearchLocation) {
			listener.areaSearchLocation(result);
		} else {
			listener.confirmLocation(result);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
