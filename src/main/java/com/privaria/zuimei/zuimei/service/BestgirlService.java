package com.privaria.zuimei.zuimei.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.PushService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

/**
 * Keeps the social app's message box up to date: it learns the session from its start intent and
 * from the getSession/clearSession broadcasts (SessionReceiver), then reloads the signed-in user's
 * profile with its unread counts (and, for an administrator, the number of pictures waiting to be
 * checked) and hands them to the screens as a local "getMessageBox" broadcast. It also starts the
 * MQTT push connection (PushService) under this device's id.
 */
public class BestgirlService extends Service {

	/** Session broadcasts received since the process started. */
	static int receiveCount = 0;

	String sessionId = "";
	boolean isAdmin = false;
	private SessionReceiver sessionReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		sessionReceiver = new SessionReceiver(this);
		IntentFilter filter = new IntentFilter("com.privaria.zuimei.zuimei.getSession");
		filter.addAction("com.privaria.zuimei.zuimei.clearSession");
		registerReceiver(sessionReceiver, filter);
		SharedPreferences push = getSharedPreferences("DemoPushService", MODE_PRIVATE);
		if (!push.contains("deviceID")) {
			push.edit().putString("deviceID",
					Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
		}
		startService(new Intent(this, PushService.class).setAction(PushService.appName + ".START"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("session_id")) {
			String session = intent.getStringExtra("session_id");
			// The launcher and main screen start the service with an empty session; a known
			// session is kept until clearSession.
			if (session != null && session.length() > 0) {
				sessionId = session;
				isAdmin = intent.getBooleanExtra("is_admin", false);
			}
		}
		new RefreshThread().start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(sessionReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Loads the message box of the current session, if any, and broadcasts it. */
	final class RefreshThread extends Thread {

		@Override
		public void run() {
			String session = sessionId;
			if (session == null || session.length() == 0) {
				return;
			}
			try {
				UserDetail user = ApiService.getRefreshRank(session);
				int waitVerify = isAdmin ? ApiService.getExaminePictures().size() : -1;
				Intent intent = new Intent("com.privaria.zuimei.zuimei.getMessageBox");
				intent.putExtra("message_box", user);
				intent.putExtra("WAIT_VERIFY", waitVerify);
				LocalBroadcastManager.getInstance(BestgirlService.this).sendBroadcast(intent);
			} catch (ApiException e) {
				Log.d("BestgirlService", "no message box: " + e);
			} catch (ApiError e) {
				sessionId = "";
			}
		}
	}
}
