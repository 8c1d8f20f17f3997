package com.privaria.zuimei.zuimei.api;

import android.util.Log;

import com.ibm.mqtt.MqttException;

final class ConnectThread extends Thread{
	private PushService service;
	private String deviceID;
	
	ConnectThread(PushService service, String deviceID){
		this.service = service;
		this.deviceID = deviceID;
	}
	
	/**
	 * Runs off the main thread. On failure it schedules a retry only while a network is up.
	 * startConnection has set the started flag already, so reconnect alarms still act; a
	 * connection made after the service was stopped is closed again.
	 */
	@Override
	public final void run(){
		//Create an mqtt connection
		try{
			Log.e("DemoPushService", deviceID);
			service.connection = service.new MqttConnection("203.0.113.10", deviceID);
		} catch(MqttException e){
			//schedule reconnection if we get an exception
			PushService.log("MqttException: " + 
					(e.getMessage() != null ? e.getMessage() : "NULL"), null);
			if(service.isNetworkConnected()){
				service.scheduleReconnect(service.lastConnectTime);
			}
		}
		//connection is established or scheduled for reconnection
		synchronized(service){
			if(!service.started && service.connection != null){
				service.connection.disconnect();
				service.connection = null;
			}
		}
	}
}
