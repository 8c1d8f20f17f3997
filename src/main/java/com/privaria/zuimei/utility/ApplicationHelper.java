/*
 * Reads the running app's package name, version code and version name from PackageManager into an
 * AppInfo. appName holds the package name, not a label. If the package lookup fails, it returns an
 * AppInfo with every field empty.
 */
package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ApplicationHelper {
	 //获取当前应用程序信息
    public static AppInfo getApplicationName(Context context)
    {

        PackageManager packageManager = context.getPackageManager();
		String packageName;
		int packageCode;
		String packageVersion;
		AppInfo appinfo;
        try {
        	PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.packageName;
			packageCode = packageInfo.versionCode;
			packageVersion = packageInfo.versionName;

			appinfo = new AppInfo();
			appinfo.appName = packageName;
			// versionCode is an int, so it is turned into a string to match the other fields.
			appinfo.appVersionCode = Integer.toString(packageCode);
			appinfo.appVersionName = packageVersion;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("@@@", e.getMessage());
			appinfo = new AppInfo();
        }
        return appinfo;
    }

    // 应用程序信息
    public static class AppInfo {
        /**
         * The empty defaults are what callers get when the lookup fails.
         */
        public String appName = "";
        public String appVersionCode = "";
        public String appVersionName = "";
    }
}
