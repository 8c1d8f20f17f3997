/*
 * Receives broadcasts for the registration screen. A Tencent verifier action stores the
 * WeiboApiHolder singleton on the activity and starts LoginTask3 with the verifier. A Renren
 * access-token action is only logged.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

final class RegistReceiver extends BroadcastReceiver {
	final RegistActivity activity;
	
	RegistReceiver(RegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		Log.e("RegistActivity", "broadcastReceived");
		if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")){
			
			activity.weiboApiHolder = WeiboApiHolder.getInstance();
			// Read from the "veryfier" extra, and when that extra is absent no login task starts.
			String verifier = intent.getExtras().getString("veryfier");			
			if(verifier!=null){
				new LoginTask3(this, verifier).execute();
			}
		
			// the verifier itself is an OAuth secret and stays out of the log
			Log.e("RegistActivity", "verifier received");
		}
		if (intent.getAction().equals("com.weibo.techface.getRenren_access_token")){
			Log.e("RegistActivity", "abcdefgh");
		}
	}
}
