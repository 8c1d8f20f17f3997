/*
 * Static preference key names and default values, plus mutable city and district strings.
 */
package com.privaria.zuimei.zuimei;

public final class PrefKeys {
	public static String autoValue = "auto";
	public static String city = "";
	public static String district = "";
	public static String locateKey = "auto_locate";
	public static String noticeKey = "notice";
	
}
