/*
 * Android service that keeps one MQTT connection to a push server and turns each message on the
 * device's topic into a notification. Start intents carry an action that selects start, stop,
 * keep-alive or reconnect, and alarms send the keep-alive and reconnect actions back to this
 * service. startConnection launches a ConnectThread that builds an MqttConnection; a failed
 * connect schedules a reconnect with growing delays. The started flag is persisted, so a service
 * recreated after dying while started connects again. The synchronized methods lock the service
 * instance, the same monitor ConnectThread takes.
 */
package com.privaria.zuimei.zuimei.api;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlMain;

public class PushService extends Service {

	//Constants
	private static int port = 1883;
	private static MqttPersistence persistence = null;
	private static boolean cleanSession = true; //清除Client端的会话状态
	/**
	 * MQTT keep-alive in seconds, passed to client.connect; this is separate from the 28-minute
	 * alarm that publishes keep-alive messages.
	 */
	private static short keepAliveInterval = 2 * 60; //心跳间隔，单位秒
	private static int[] subscribeQos = {0};
	private static int publishQos = 0;
	private static boolean retained = false;
	
	public static String appName = "zuimei";
	private static final String startAction = appName + ".START";
	private static final String stopAction = appName + ".STOP";
	private static final String keepAliveAction =  appName + ".KEEP_ALIVE";
	private static final String reconnectAction =  appName + ".RECONNECT";
	private static String notificationTitle = "17FOX";

	//connectivity manager
	private ConnectivityManager connectivityManager;
	private NotificationManager notificationManager;

	//Connection log for the push service.
	static void log(String message, Throwable throwable){
		if(throwable != null){
			Log.e("DemoPushService", message, throwable);
		} else {
			Log.i("DemoPushService", message);
		}
	}

	/**
	 * Mirrors the isStarted preference through setStarted; ConnectThread and reconnect check it to
	 * decide whether a connection should exist.
	 */
	boolean started = false;
	/**
	 * Null whenever no live link exists; reconnect only connects while it is null, so each
	 * teardown path resets it.
	 */
	MqttConnection connection;
	/**
	 * Time of service creation or of the last successful connect, used by scheduleReconnect to
	 * judge how quickly a failure followed.
	 */
	long lastConnectTime;

	/**
	 * The preference is committed before the field changes, so onCreate in a new process sees
	 * whether the service was running.
	 */
	void setStarted(boolean started){
		prefs.edit().putBoolean("isStarted", started).commit();
		this.started = started;
	}
	
	/**
	 * Returns early when already started. The receiver is registered once per start, matching the
	 * unregister in stopConnection. The flag is set here, before the connection thread ends, so a
	 * stop or a second start meanwhile finds the service started.
	 */
	private synchronized void startConnection(){
		log("Starting service...", null);
		if(started){
			Log.w("DemoPushService", "Attempt to start connection that is already active");
			return;
		}
		//create a new connection
		connect();
		//register connectivity receiver to receive network-change
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		setStarted(true);
	}
	
	/**
	 * Clearing the flag first makes a ConnectThread that is still connecting disconnect its new
	 * link when it finishes. The keep-alive alarm is cancelled inside disconnect.
	 */
	private synchronized void stopConnection(){
		if(!started){
			Log.w("DemoPushService", "Attempt to stop connection not active.");
			return;
		}
		//stop the thread
		setStarted(false);
		//unregister receiver as we don't need them anymore.
		unregisterReceiver(connectivityReceiver);
		//stop the reconnect alarm
		cancelReconnectAlarm();
		//close the connection
		if(connection!=null){
			connection.disconnect();
			connection=null;
		}
	}
	
	/**
	 * Returns at once; the connection field stays null until ConnectThread assigns it. Without a
	 * stored device ID nothing is attempted and no retry is scheduled.
	 */
	private synchronized void connect(){
		log("Connecting...", null);
		String deviceID = prefs.getString(deviceIDKey, null);
		if(deviceID == null){
			log("Device ID not found.", null);
			return;
		} else {
			//create connection thread
			new ConnectThread(this,deviceID).start();
		}
	}
	
	/**
	 * Runs when the keep-alive alarm fires. A failed publish drops the connection and leaves
	 * connection null, so a later reconnect call may connect again.
	 */
	private synchronized void keepAlive(){
		try{
			if(started && connection != null){
				connection.sendKeepAlive();
			}
		} catch(MqttException e){
			log("MqttException: " + 
					(e.getMessage() != null ? e.getMessage() : "NULL"), e);
			connection.disconnect();
			connection = null;
			cancelReconnectAlarm();
		}
	}
	
	
	/**
	 * Rebuilds the keep-alive intent exactly as MqttConnection armed it, with request code 0, so
	 * the PendingIntent matches and the repeating alarm is removed.
	 */
	private void cancelKeepAliveAlarm(){
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(keepAliveAction);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
	
	/**
	 * Called from the connectivity receiver, connectionLost and the reconnect alarm; does nothing
	 * after a stop or while a connection object exists.
	 */
	final synchronized void reconnect(){
		if(started && connection == null){
			log("Reconnecting...", null);
			connect();
		}
	}
	
	//config parameter keys
	private static final String deviceIDKey = "deviceID";
	
	private SharedPreferences prefs;
	
	final boolean isNetworkConnected(){
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isConnected;
		if(networkInfo == null){
			isConnected = false;
		} else {
			log(Boolean.toString(networkInfo.isConnected()), null);
			isConnected = networkInfo.isConnected();
		}
		return isConnected;
	}
	
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28; //keep-alive 闹钟周期，28分钟
	public final void cancelReconnectAlarm(){
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(reconnectAction);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
	
	private static final long INITIAL_RETRY_INTERVAL = 1000 * 10;
	private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;
	
	/**
	 * The delay persists in preferences. A failure that comes sooner than the stored delay after
	 * startTime quadruples it up to the cap; otherwise the delay resets to 10 s. From 10000, quick
	 * failures give 40000, 160000 and 640000, then 1800000, because 2560000 exceeds the cap.
	 */
	public final void scheduleReconnect(long startTime){
		long interval = prefs.getLong("retryInterval", INITIAL_RETRY_INTERVAL);
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;
		
		if(elapsed < interval){
			interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
		} else {
			interval = INITIAL_RETRY_INTERVAL;
		}
		
		log("Rescheduling connection in " + interval + "ms.", null);
		prefs.edit().putLong("retryInterval", interval).commit();
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(reconnectAction);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// One-shot wakeup alarm; when it fires, onStart reconnects only if a network is up.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}
	

	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		log("Creating service", null);
		lastConnectTime = System.currentTimeMillis();
		//get the last recorded activity
		this.prefs = getSharedPreferences("DemoPushService", MODE_PRIVATE);
		
		//get a connectivity manager to check connection
		this.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// This is only a local copy: the field is still false, so startConnection below does not
		// return early.
		boolean started = prefs.getBoolean("isStarted", false);
		if(started){
			log("Handling crashed service...", null);
			//if the service restarts, cancel the old keep-alive alarm.
			cancelKeepAliveAlarm();
			//reconnect
			startConnection();
		} 
		
	}
	
	@Override
	public void onDestroy(){
		log("Service destroyed" + " (started=" + started + ")", null);
		//stop the services, if it has been started.We still could be disconnectd at this stage, but that's ok.
		if(started){
			stopConnection();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		log("Service started with intent=" + intent, null);
		if(intent != null){
			//do an appropriate action based on the intent.
			if(intent.getAction().equals(stopAction)) {
				stopConnection();
				this.stopSelf();
			} else if(intent.getAction().equals(startAction)){
				startConnection();
			} else if(intent.getAction().equals(keepAliveAction)){
				keepAlive();
			} else if(intent.getAction().equals(reconnectAction)){
				if(isNetworkConnected()){
					reconnect();
				}
			}
		}
	}
	
	/**
	 * The constructor runs on ConnectThread and connects and subscribes synchronously; an
	 * MqttException from it reaches ConnectThread, which schedules a retry.
	 */
	final class MqttConnection implements MqttSimpleCallback{
		private PushService service = PushService.this;
		private IMqttClient client = null;

		public MqttConnection(String host, String deviceID)
				throws MqttException{
			this.client = MqttClient.createMqttClient("tcp://" + host + "@" + port, persistence);
			// The client id is the app name plus the stored device ID, with cleanSession true and
			// a 120-second keep-alive.
			client.connect(appName + "/"	+ prefs.getString(deviceIDKey, ""), cleanSession, keepAliveInterval);
			//register a callback on the connection
			client.registerSimpleHandler(this);
			//create a topic and subscribe it
			String topic = appName + "/" + deviceID;
			if(client != null && client.isConnected()){
				client.subscribe(new String[] {topic},subscribeQos);
			} else {
				log("Connection error" + "No connection", null);
			}
			log("Connection established to " + host + " on topic " + topic, null);
			//save start time
			lastConnectTime = System.currentTimeMillis();
			//start the repeating keep-alive alarm
			Intent intent = new Intent();
			intent.setClass(PushService.this, PushService.class);
			intent.setAction(keepAliveAction);
			PendingIntent pendingIntent = PendingIntent.getService(
					PushService.this, 0, intent, 0);
			AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			// The alarm first fires one interval from now, then every 28 minutes; its intent
			// matches the one cancelKeepAliveAlarm rebuilds.
			alarm.setRepeating(	AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
					KEEP_ALIVE_INTERVAL,
					pendingIntent);
		}
		
		/**
		 * The keep-alive alarm is cancelled before the client disconnects; persistence failures
		 * are only logged.
		 */
		public final void disconnect(){
			try{
				service.cancelKeepAliveAlarm();
				client.disconnect();
			} catch(MqttPersistenceException e){
				log("MqttException" + 
						(e.getMessage() !=null ? e.getMessage() : " NULL"), e);
			}
		}
		
		/**
		 * Publishes the stored device ID to the shared keepalive topic at QoS 0, not retained; an
		 * MqttException propagates to keepAlive, which then drops the connection.
		 */
		public final void sendKeepAlive() throws MqttException{
			log("Sending keep alive", null);
			//publish topic to the inbox of the server
			String topic = appName + "/keepalive";
			String deviceID = service.prefs.getString(deviceIDKey, "");
			//publish the token to the server
			if(client != null && client.isConnected()){
				client.publish(topic, deviceID.getBytes(), publishQos, retained);
			} else {
				log("No connection to public to", null);
			}
		}
		
		@Override
		public final void connectionLost() throws Exception{
			log("Loss of connectionconnection downed", null);
			service.cancelKeepAliveAlarm();
			service.connection = null;
			if(isNetworkConnected()){
				//if devicet is connected to network, reconnect.
				service.reconnect();
			}
		}
		
		@Override
		public final void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
			String s = new String(payload);
			//notify the user
			Notification n = new Notification();
			n.flags |= Notification.FLAG_SHOW_LIGHTS;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.defaults = Notification.DEFAULT_ALL;
			n.icon = R.drawable.ic_launcher_cameramanager;
			n.when = System.currentTimeMillis();
			PendingIntent pi = PendingIntent.getActivity(
					service,
					0, 
					new Intent(service, BestGirlMain.class),
					0);
			Notification shown = new Notification.Builder(service).setSmallIcon(n.icon).setWhen(n.when)
					.setDefaults(n.defaults).setContentTitle(notificationTitle).setContentText(s).setContentIntent(pi).build();
			shown.flags |= n.flags;
			notificationManager.notify(0, shown);
			log("Got message: " + s, null);
		}
	}
}
