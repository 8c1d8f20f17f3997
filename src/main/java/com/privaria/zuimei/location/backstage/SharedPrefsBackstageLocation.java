/*
 * Keeps the background location settings in one private SharedPreferences file, "grirms_bsl":
 * start, stop and next times, the interval, the period rule, the on/off flag, the init date, rule
 * consent, the trace fence and the tip type. getInstance always returns the same instance, built
 * when the class loads. The first call with a non-null context opens the preferences and one
 * editor, which are kept in static fields. Each setter writes through that editor and commits at
 * once; each getter reads with a fixed default. Until such a call, the preferences and editor are
 * null and every accessor throws.
 */
package com.privaria.zuimei.location.backstage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新的一个轨迹sharedPref
 */
public class SharedPrefsBackstageLocation {

	@SuppressWarnings("static-access")
	private static SharedPrefsBackstageLocation spUtil = new SharedPrefsBackstageLocation();

	private static Context mContext;

	private static SharedPreferences saveInfo;

	private static SharedPreferences.Editor saveEditor;

	private final String LOCATION_START_TIME = "location_start_time";
	private final String LOCATION_STOP_TIME = "location_stop_time";
	private final String LOCATION_EACH_INTERVAL = "location_each_interval";
	private final String LOCATION_PERIOD_RULE = "location_period_rule";
	private final String LOCATION_IS_AVAILABLE = "location_is_available";
	private final String LOCATION_NEXT_TIME = "location_next_time";
	private final String LOCATION_INITIALIZED_DATE = "Location_init_date";
	private final String LOCATION_RULE_IS_CONFIRM = "is_confirm_location_rule";
	private final String LOCATION_LAST = "last";
	private final String TRACE_FENCE = "trace_fence";				// 轨迹围栏
	private final String LOCATION_TIP_TYPE = "loc_tips";		// 轨迹本地提醒资源
	


	private SharedPrefsBackstageLocation() {
		if (mContext != null) {
			saveInfo = mContext.getSharedPreferences("grirms_bsl", mContext.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
	}

	public static SharedPrefsBackstageLocation getInstance(Context context) {
		// Each call replaces the stored context. The preferences stay bound to the first non-null
		// context, because the check below only runs while saveInfo is null.
		mContext = context;

		if (saveInfo == null && mContext != null) {
			saveInfo = mContext.getSharedPreferences("grirms_bsl", mContext.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}

		return spUtil;
	}

	/**
	 * 清空所有值
	 */
	public void clearAll() {
		// Removes every key in this file, so each getter then returns its default, for example
		// interval 10, fence 100, flags false.
		saveEditor.clear();
		// commit writes to disk synchronously before returning. Each setter below does the same,
		// so a value is stored before the call ends.
		saveEditor.commit();
	}

	/**
	 * 设置开始定位时间
	 */
	public void setLocationStartTime(String startTime) {
		saveEditor.putString(LOCATION_START_TIME, startTime);
		saveEditor.commit();
	}

	/**
	 * 获取开始定位时间
	 */
	public String getLocationStartTime() {
		return saveInfo.getString(LOCATION_START_TIME, "");
	}

	/** 设置结束定位时间 */
	public void setLocationStopTime(String stopTime) {
		saveEditor.putString(LOCATION_STOP_TIME, stopTime);
		saveEditor.commit();
	}

	/** 获取结束定位时间 */
	public String getLocationStopTime() {
		return saveInfo.getString(LOCATION_STOP_TIME, "");
	}

	/** 设置下次定位时间 */
	public void setLocationNextTime(String nextTime) {
		saveEditor.putString(LOCATION_NEXT_TIME, nextTime);
		saveEditor.commit();
	}

	/** 获取下次定位时间 */
	public String getLocationNextTime() {
		return saveInfo.getString(LOCATION_NEXT_TIME, "");
	}

	/** 设置定位间隔 */
	public void setLocationEachInterval(int interval) {
		saveEditor.putInt(LOCATION_EACH_INTERVAL, interval);
		saveEditor.commit();
	}

	/** 获取定位间隔 */
	public int getLocationEachInterval() {
		// Returns 10 when no interval has been saved.
		return saveInfo.getInt(LOCATION_EACH_INTERVAL, 10);
	}

	/** 设置定位规则 */
	public void setLocationPeriodRule(String RuleStr) {
		saveEditor.putString(LOCATION_PERIOD_RULE, RuleStr);
		saveEditor.commit();
	}

	/** 获取定位规则 */
	public String getLocationPeriodRule() {
		return saveInfo.getString(LOCATION_PERIOD_RULE, "");
	}

	/** 是否开启定位功能 */
	public Boolean getLocationIsAvailable() {
		return saveInfo.getBoolean(LOCATION_IS_AVAILABLE, false);
	}

	/** 是否开启定位功能 */
	public void setLocationIsAvailable(Boolean isAvailable) {
		// The Boolean is unboxed, so passing null throws NullPointerException.
		saveEditor.putBoolean(LOCATION_IS_AVAILABLE, isAvailable);
		saveEditor.commit();
	}

	/** 轨迹初始化日期 */
	public int getLocationInitializedDate() {
		// Returns 0 when no init date has been saved.
		return saveInfo.getInt(LOCATION_INITIALIZED_DATE, 0);
	}

	/** 设置轨迹初始化日期 */
	public void setLocationInitializedDate(int Date) {
		saveEditor.putInt(LOCATION_INITIALIZED_DATE, Date);
		saveEditor.commit();
	}

	/** 定位规则是否已经用户同意 */
	public void setIsConfirmLocationRule(boolean isConfirm) {
		saveEditor.putBoolean(LOCATION_RULE_IS_CONFIRM, isConfirm);
		saveEditor.commit();
	}

	/** 获取定位规则是否已经用户同意 */
	public boolean getIsConfirmLocationRule() {
		return saveInfo.getBoolean(LOCATION_RULE_IS_CONFIRM, false);
	}
	
	/** 获取轨迹围栏 */
	public Integer getTraceFence() {
		// The int is boxed to Integer; it is 100 when no fence has been saved.
		return saveInfo.getInt(TRACE_FENCE, 100);
	}

	/** 保存轨迹围栏 */
	public void saveTraceFence(Integer TraceFence) {
		// Unboxing means a null fence throws NullPointerException before anything is written.
		saveEditor.putInt(TRACE_FENCE, TraceFence);
		saveEditor.commit();
	}
	
	/**
	 * 保存轨迹本地提醒资源类型
	 */
	public void saveLocationTipType(int restype) {
		saveEditor.putInt(LOCATION_TIP_TYPE, restype);
		saveEditor.commit();
	}

	/**
	 * 获取轨迹本地提醒资源类型
	 */
	public int getLocationTipType() {
		return saveInfo.getInt(LOCATION_TIP_TYPE, 0);
	}
}
