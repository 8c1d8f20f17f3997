package com.privaria.zuimei.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.utility.PublicUtils;

import gcg.org.debug.JLog;

public class LocationService extends Service implements
		ReceiveLocationListener {
	
	private final String TAG = "LocationService";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		JLog.d(TAG, "LocationService==========>start");
		startLocation();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_REDELIVER_INTENT;
	}
	
	private LocationFactoy factory;
	
	private void startLocation() {
		factory = new LocationFactoy(this, this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onReceiveResult(LocationResult res) {
		if (res != null && res.isStatus()) {
			String longitude = res.getLongitude() + "";
			String latitude = res.getLatitude() + "";
			String address = res.getAddress();
			String time = res.getLcationTime();
			String type = PublicUtils.receiveLocationTypeByType(res.getLocType());
			
			JLog.d(TAG, "经度：" + longitude);
			JLog.d(TAG, "纬度：" + latitude);
			JLog.d(TAG, "地址" + (address == null ? "" : address));
			JLog.d(TAG, "定位时间" + time);
			JLog.d(TAG, "定位类型：" + type);
			
			JLog.d(TAG, "-------------后台定位结束-----------------");
		} else {
			JLog.d(TAG, "本次定位失败");
		}
		
		stopSelf();
	}
	
}
