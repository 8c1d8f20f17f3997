/*
 * Reacts to connectivity broadcasts while PushService has it registered: a connected network asks
 * the service to reconnect, and a lost one tears down the current connection.
 */
package com.privaria.zuimei.zuimei.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
	private PushService service;
	
	ConnectivityReceiver(PushService service){
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent){
		// A missing network info extra counts as no connectivity.
		boolean hasConnetivity = false;
		//here we use the new EXTRA_NETWORK_INFO to get network information
		NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		//set hasConnetivity
		if( info!= null && info.isConnected()){
			hasConnetivity = true;
		}
		PushService.log("Connectivity changed: connected=" + hasConnetivity, null);
		// reconnect acts only while the service is started and has no connection object.
		if(hasConnetivity){
			service.reconnect();
		} 
		else if(service.connection != null){
			service.connection.disconnect();
			service.cancelReconnectAlarm();
			service.connection = null;
	
		}
	}
}
