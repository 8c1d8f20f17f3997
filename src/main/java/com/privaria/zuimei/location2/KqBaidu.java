package com.privaria.zuimei.location2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationChangedListener;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.privaria.zuimei.bo.LocationResult;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Baidu-side wrapper of LoctionService, on the Baidu LocationClient: reports message 6 with the
 * LocationResult on a fix, message 1000 (arg1 = type, obj = isZhu) when none comes within the time.
 */
public class KqBaidu {
	private final Handler handler;
	private final LocationClient client;
	private final Handler timer = new Handler(Looper.getMainLooper());
	private Runnable timeout;

	public KqBaidu(Handler handler, Context context) {
		this.handler = handler;
		client = new LocationClient(context);
	}

	public void startBD(int mode, int time, final int type, final int startType, final boolean isZhu) {
		endBD();
		client.addRecerveListener(new ReceiveListener() {
			public void onReceive(String points) {
				if (points != null) {
					report(points, type, startType, isZhu);
				}
			}
		});
		client.addLocationChangedlistener(new LocationChangedListener() {
			public void onLocationChanged() {
				client.getLocation();
			}
		});
		timeout = new Runnable() {
			public void run() {
				endBD();
				handler.sendMessage(handler.obtainMessage(1000, type, 0, isZhu));
			}
		};
		timer.postDelayed(timeout, time);
		client.start();
	}

	private void report(String points, int type, int startType, boolean isZhu) {
		try {
			JSONObject point = new JSONObject(points).getJSONObject("content").getJSONObject("point");
			LocationResult result = new LocationResult();
			result.setStatus(true);
			result.setLongitude(point.getDouble("x"));
			result.setLatitude(point.getDouble("y"));
			result.setLcationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			result.setType(type);
			result.setStartType(startType);
			result.setZhudong(isZhu);
			endBD();
			handler.sendMessage(handler.obtainMessage(6, result));
		} catch (Exception e) {
			// not a position: wait for the next one or the timeout
		}
	}

	public void endBD() {
		if (timeout != null) {
			timer.removeCallbacks(timeout);
			timeout = null;
		}
		client.removeLocationChangedLiteners();
		client.removeReceiveListeners();
		client.stop();
	}
}
