/*
 * Base for location components that keeps a context, a LocationFactoy, an optional loading dialog
 * and two Bundles describing a location request. startLocation reads "loc_lev" from bundleType to
 * choose a provider call on the factory, then shows the dialog. storeDistance checks a
 * LocationResult against a store coordinate and radius read from bundle. Subclasses must implement
 * onAcivityResume and may override onReceiveResult, which is empty here; the
 * LocationControlListener passed in is kept in a public field.
 */
package com.privaria.zuimei.comp.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.dialog.LocationDialogListener;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.utility.MapDistance;

public abstract class AbsLocationComp implements ReceiveLocationListener, LocationDialogListener {
	public Context mContext;
	public Dialog loadDialog;
	public Bundle bundle;
	public Bundle bundleType;
	public LocationResult locationResult;
	public Menu menu;
	public boolean isAreaSearchLocation;
	public LocationControlListener locationControlListener;

	public LocationFactoy factory;

	public AbsLocationComp(Context context, LocationControlListener locationControlListener) {
		this.mContext = context;
		this.locationControlListener = locationControlListener;
		// The factory is given this object, which implements both ReceiveLocationListener and
		// LocationDialogListener.
		this.factory = new LocationFactoy(context, this);
	}

	/**
	 * 定位
	 */
	public void startLocation() {
		Log.e("aaa", "------------------");
		// Stays empty when bundleType or the key is missing, so startLocationHH is the fallback;
		// "1" picks startLocationG and "2" picks startLocationWF, compared ignoring case.
		String lev = "";
		if (bundleType != null) {
			lev = bundleType.getString("loc_lev", "");
		}

		if (lev.equalsIgnoreCase("1")) {
			factory.startLocationG();
		} else if (lev.equalsIgnoreCase("2")) {
			factory.startLocationWF();
		} else {
			factory.startLocationHH();
		}
		// Nothing is shown unless a dialog was set through setLoadDialog.
		showLoadDialog(true);
	}

	/**
	 * 获取定位对话框
	 * 
	 * @return
	 */
	public Dialog getLoadDialog() {
		return loadDialog;
	}

	/**
	 * 设置定位对话框
	 * 
	 * @param loadDialog
	 */
	public void setLoadDialog(Dialog loadDialog) {
		this.loadDialog = loadDialog;
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * 存储数据
	 * 
	 * @param bundle
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * 存储数据
	 * 
	 * @param bundleType
	 */
	public void setBunType(Bundle bundleType) {
		this.bundleType = bundleType;
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public Bundle getBunType() {
		return bundleType;
	}

	public abstract void onAcivityResume();

	public boolean isAreaSearchLocation() {
		return isAreaSearchLocation;
	}

	public void setAreaSearchLocation(boolean isAreaSearchLocation) {
		this.isAreaSearchLocation = isAreaSearchLocation;
	}

	@Override
	public void onReceiveResult(LocationResult location) {
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param isShow
	 */
	public void showLoadDialog(boolean isShow) {
		// True shows the dialog, false dismisses it only while it is showing; a null dialog is
		// ignored either way.
		if (isShow) {
			if (loadDialog != null) {
				loadDialog.show();
			}
		} else {
			if (loadDialog != null) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 存储距离判断
	 * 
	 * @param result
	 * @return
	 */
	public boolean storeDistance(LocationResult result) {
		// Requires bundle to be set, since it is read before result is checked. Null or failed
		// results, or results without coordinates, give false; a missing store coordinate or a
		// radius of 0 means no limit and gives true; otherwise true only when distance ≤ radius,
		// e.g. radius 500 with distance 320 gives true and with 620 gives false.
		boolean b;
		String storeLon = bundle.getString("storelon");
		String storeLat = bundle.getString("storelat");
		int storeDistance = bundle.getInt("storeDistance");
		if (result == null) {
			b = false;
		} else if (!result.isStatus() || result.getLongitude() == null || result.getLatitude() == null) {
			b = false;
		} else if (TextUtils.isEmpty(storeLat) || TextUtils.isEmpty(storeLon) || (storeDistance == 0)) {
			b = true;
		} else {
			// Double.valueOf throws NumberFormatException when a stored coordinate is not numeric.
			double distance = MapDistance.getDistance(Double.valueOf(storeLat), Double.valueOf(storeLon), result.getLatitude(), result.getLongitude());
			if (distance > storeDistance) {
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}
}
