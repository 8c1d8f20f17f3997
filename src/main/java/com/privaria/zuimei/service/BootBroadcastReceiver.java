package com.privaria.zuimei.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privaria.zuimei.attendance.AttendanceUtil;
import com.privaria.zuimei.location.backstage.BackstageLocationManager;
import com.privaria.zuimei.location.backstage.BackstageLocationService;
import com.privaria.zuimei.push.GetPushService;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;
import com.privaria.zuimei.utility.PublicUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			String account = PublicUtils.receivePhoneNO(context);
			if (!TextUtils.isEmpty(account)) {
				// 启动推送服务
				context.startService(new Intent(context, GetPushService.class));
				// 启动位置服务
				new BackstageLocationManager(context).updateLocationRuleForInit(false);
				context.startService(new Intent(context, BackstageLocationService.class));
				// 启动提交服务
				context.startService(new Intent(context, SubmitWorkService.class));
				// 启动考勤定位服务
				AttendanceUtil.startAttendanceLocationService(context, 3);
				// 上传日志
				PublicUtils.uploadLog(context, "log");
			}
		}
	}
}
