/*
 * Handles two broadcasts for the settings screen. The Tencent verifier broadcast refreshes
 * settings.tencentApi from WeiboApiHolder and starts WeiboLoginTask when a verifier is present.
 * The Huaban update broadcast copies the Huaban nickname when a user is logged in and refreshes
 * the account list. The two actions are checked in separate if statements.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

final class SettingsBroadcastReceiver extends BroadcastReceiver
{
	final Settings settings;
	SettingsBroadcastReceiver(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 接收广播,登录腾讯微博
		Log.d("Settings", "broadcastReceived");
		if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
			// The shared instance is set before the extras are read, so it is in place even when
			// no verifier arrives.
			settings.tencentApi = WeiboApiHolder
					.getInstance();
			Bundle extras = intent.getExtras();
			// The key spelled "veryfier" must match the sender's key exactly.
			String verifier = extras.getString("veryfier");
			if (verifier != null) {
				new WeiboLoginTask(this, verifier).execute();
			}
		}
		//花瓣网绑定状态更新
		if (intent.getAction().equals("com.weibo.techface.update_huaban_share")) {
			//更新界面
			if(settings.huabanShare.getUser() != null){
				settings.huabanNick = settings.huabanShare.getUser().nickName;
				Log.d("Settings", "mHuabanNick :"+ settings.huabanNick);
			}
			// The list is refreshed even when no user is present, so the display follows the
			// current state.
			settings.refreshAccounts();
		}

	}

}
