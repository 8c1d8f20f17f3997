package com.privaria.zuimei.zuimei.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.BestGirlTabActivity;
import com.privaria.zuimei.zuimei.BestGirlUploadActivityTest;
import com.privaria.zuimei.zuimei.api.PushService;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.BeautyServer;

/**
 * The social service as the launcher starts it: it starts the MQTT push connection (to a broker on
 * this machine) under the device's id, loads the message box once a session is announced (the
 * tabs' badge shows its unread count), and shows a pushed message as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BestgirlServiceTest {

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void pushAndMessageBox() throws Exception {
		String dora = "dora" + System.nanoTime();
		BestGirlApp app = BestGirlUploadActivityTest.signIn(dora);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (dora.equals(user.optString("uname"))) user.put("total", 3);
		}
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", "1883");
		config.setProperty("persistence_enabled", "false");
		Server broker = new Server();
		broker.startServer(config);
		try {
			ServiceController<BestgirlService> social = Robolectric.buildService(BestgirlService.class,
					new Intent().putExtra("session_id", "").putExtra("is_admin", false)).create().startCommand(0, 1);
			Intent start = Shadows.shadowOf(app).getNextStartedService();
			ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
			waitUntil(() -> app.getSharedPreferences("DemoPushService", 0).getBoolean("isStarted", false));
			waitUntil(() -> broker.listConnectedClients().size() == 1);

			// The tabs as the main screen opens them after a login, with its message box receiver.
			BestGirlTabActivity tabs = Robolectric.buildActivity(BestGirlTabActivity.class,
					new Intent().putExtra("itemName", app.getString(R.string.bestgirl_label_new))).setup().get();
			LocalBroadcastManager.getInstance(app).registerReceiver(BestgirlLocalBroadcastReceiver.getInstance(),
					new IntentFilter("com.privaria.zuimei.zuimei.getMessageBox"));
			app.sendBroadcast(new Intent("com.privaria.zuimei.zuimei.getSession").putExtra("session_id", app.getLocation()));
			TextView badge = (TextView) tabs.findViewById(R.id.radio_me_msg_count);
			waitUntil(() -> badge.getVisibility() == View.VISIBLE);
			assertEquals("3", badge.getText().toString());

			MqttClient sender = new MqttClient("tcp://127.0.0.1:1883", "sender", null);
			sender.connect();
			sender.publish("zuimei/dev42", "You have a new fan".getBytes(), 0, false);
			sender.disconnect();
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			waitUntil(() -> Shadows.shadowOf(notifications).size() == 1);
			assertEquals("You have a new fan", Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0)).getContentText());
			push.destroy();
			social.destroy();
		} finally {
			broker.stopServer();
		}
	}

	@Test
	public void aStopWhileConnectingLeavesThePushStopped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("DemoPushService", 0).edit().putString("deviceID", "dev43").commit();
		ServiceController<PushService> push = Robolectric.buildService(PushService.class,
				new Intent().setAction(PushService.appName + ".START")).create().startCommand(0, 1);
		push.withIntent(new Intent().setAction(PushService.appName + ".STOP")).startCommand(0, 2);
		for (Thread connecting : Thread.getAllStackTraces().keySet()) {
			if (connecting.getClass().getSimpleName().equals("ConnectThread")) connecting.join();
		}
		assertFalse(app.getSharedPreferences("DemoPushService", 0).getBoolean("isStarted", false));
		for (ShadowApplication.Wrapper registered : Shadows.shadowOf(app).getRegisteredReceivers()) {
			assertFalse(registered.getBroadcastReceiver().getClass().getSimpleName().equals("ConnectivityReceiver"));
		}
	}
}
