/*
 * Picks scanning behaviour from the device model in Build.MODEL: which scan activity to launch and
 * which hardware keys start a scan. KT40 devices get KT40ScanActivity. S200 devices get
 * ScanS200Activity only when the caller says S200 scanning is open. Every other model falls back
 * to CaptureActivity from the zxing package. Model strings are matched exactly and
 * case-sensitively.
 */
package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.privaria.zuimei.R;
import com.privaria.zuimei.kt40.KT40ScanActivity;
import com.privaria.zuimei.s200.ScanS200Activity;

public class PhoneModelManager {
	
	public static final String ACTION_SPECIALKEY = "tf.test.SpecialKeyPressed";

	public static Intent getIntent(Context context,boolean is200Open){
		String model = android.os.Build.MODEL;
		Intent intent = new Intent();
		// Only "KT40" matches here, while isStartScan also accepts "KT40Q", so a KT40Q device is
		// sent to CaptureActivity.
		if ("KT40".equals(model)) {
			
			intent.setClass(context, KT40ScanActivity.class);
			
		}else if ("S200".equals(model)) {
			
			if (is200Open) {
				intent.setClass(context, ScanS200Activity.class);
			}else {
				// When S200 scanning is closed, the user sees a toast and null is returned, so
				// callers must check for null before starting the activity.
				Toast.makeText(context, R.string.utility_string31, Toast.LENGTH_SHORT).show();
				intent = null;
			}
		}else {
			
			intent.setClass(context, CaptureActivity.class);
			
		}
		
		return intent;
	}
	
	public static boolean isScanS200Phone(Context context){
		boolean isScanBy = false;
		String model = android.os.Build.MODEL;
		if ("S200".equals(model)) {
			isScanBy = true;
		}
		
		return isScanBy;
	}
	
	public static boolean isStartScan(Context context,int keyCode, KeyEvent event){
		
		boolean isScanBy = false;
		String model = android.os.Build.MODEL;
		// On KT40 and KT40Q the F5 and F6 keys start a scan; S200 and all other models return
		// false for every key.
		if ("KT40".equals(model) || "KT40Q".equals(model)) {
			
			if (keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_F6) {
				isScanBy = true;
			}
			
		}else if ("S200".equals(model)) {
			
			
		}
		
		return isScanBy;
	}
}
