package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.SharedPreferences;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings of the signed-in user and of the init config.
 */
public class SharedPreferencesUtil {
	private final SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_USER", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public void setUserId(int value) {
		sp.edit().putInt("userId", value).commit();
	}

	public int getUserId() {
		return sp.getInt("userId", 0);
	}

	public void setRoleId(int value) {
		sp.edit().putInt("roleId", value).commit();
	}

	public int getRoleId() {
		return sp.getInt("roleId", 0);
	}

	public void setOrgId(int value) {
		sp.edit().putInt("orgId", value).commit();
	}

	public int getOrgId() {
		return sp.getInt("orgId", 0);
	}

	public void setCompanyId(int value) {
		sp.edit().putInt("companyId", value).commit();
	}

	public int getCompanyId() {
		return sp.getInt("companyId", 0);
	}

	public void setUserName(String value) {
		sp.edit().putString("userName", value).commit();
	}

	public String getUserName() {
		return sp.getString("userName", "");
	}

	public void setUserRoleName(String value) {
		sp.edit().putString("userRoleName", value).commit();
	}

	public String getUserRoleName() {
		return sp.getString("userRoleName", "");
	}

	public void setHeadImage(String value) {
		sp.edit().putString("headImage", value).commit();
	}

	public String getHeadImage() {
		return sp.getString("headImage", "");
	}

	public void setNickName(String value) {
		sp.edit().putString("nickName", value).commit();
	}

	public String getNickName() {
		return sp.getString("nickName", "");
	}

	public void setSignature(String value) {
		sp.edit().putString("signature", value).commit();
	}

	public String getSignature() {
		return sp.getString("signature", "");
	}

	public void setOrgName(String value) {
		sp.edit().putString("orgName", value).commit();
	}

	public String getOrgName() {
		return sp.getString("orgName", "");
	}

	public void setHelpName(String value) {
		sp.edit().putString("helpName", value).commit();
	}

	public String getHelpName() {
		return sp.getString("helpName", "");
	}

	public void setHelpTel(String value) {
		sp.edit().putString("helpTel", value).commit();
	}

	public String getHelpTel() {
		return sp.getString("helpTel", "");
	}

	public void saveAttendAuth(String value) {
		sp.edit().putString("attendAuth", value).commit();
	}

	public String getAttendAuth() {
		return sp.getString("attendAuth", "");
	}

	public void saveNewAttendAuth(String value) {
		sp.edit().putString("newAttendAuth", value).commit();
	}

	public String getNewAttendAuth() {
		return sp.getString("newAttendAuth", "");
	}

	public void setCompanyName(String value) {
		sp.edit().putString("companyName", value).commit();
	}

	public String getCompanyName() {
		return sp.getString("companyName", "");
	}

	public void savePhoneLogoPath(String value) {
		sp.edit().putString("phoneLogoPath", value).commit();
	}

	public String getPhoneLogoPath() {
		return sp.getString("phoneLogoPath", "");
	}

	public void setLocLevel(String value) {
		sp.edit().putString("locLevel", value).commit();
	}

	public String getLocLevel() {
		return sp.getString("locLevel", "");
	}

	public void savePhoneName1(String value) {
		sp.edit().putString("phoneName1", value).commit();
	}

	public String getPhoneName1() {
		return sp.getString("phoneName1", "");
	}

	public void savePhoneName1Size(String value) {
		sp.edit().putString("phoneName1Size", value).commit();
	}

	public String getPhoneName1Size() {
		return sp.getString("phoneName1Size", "");
	}

	public void savePhoneName1AlignType(String value) {
		sp.edit().putString("phoneName1AlignType", value).commit();
	}

	public String getPhoneName1AlignType() {
		return sp.getString("phoneName1AlignType", "");
	}

	public void savePhoneName2(String value) {
		sp.edit().putString("phoneName2", value).commit();
	}

	public String getPhoneName2() {
		return sp.getString("phoneName2", "");
	}

	public void savePhoneName2Size(String value) {
		sp.edit().putString("phoneName2Size", value).commit();
	}

	public String getPhoneName2Size() {
		return sp.getString("phoneName2Size", "");
	}

	public void savePhoneName2AlignType(String value) {
		sp.edit().putString("phoneName2AlignType", value).commit();
	}

	public String getPhoneName2AlignType() {
		return sp.getString("phoneName2AlignType", "");
	}

	public void savePhoneName3(String value) {
		sp.edit().putString("phoneName3", value).commit();
	}

	public String getPhoneName3() {
		return sp.getString("phoneName3", "");
	}

	public void savePhoneName3Size(String value) {
		sp.edit().putString("phoneName3Size", value).commit();
	}

	public String getPhoneName3Size() {
		return sp.getString("phoneName3Size", "");
	}

	public void savePhoneName3AlignType(String value) {
		sp.edit().putString("phoneName3AlignType", value).commit();
	}

	public String getPhoneName3AlignType() {
		return sp.getString("phoneName3AlignType", "");
	}

	public void setLocationValidAcc(int value) {
		sp.edit().putInt("locationValidAcc", value).commit();
	}

	public int getLocationValidAcc() {
		return sp.getInt("locationValidAcc", 0);
	}

	public void setXDSB(String value) {
		sp.edit().putString("xdsb", value).commit();
	}

	public String getXDSB() {
		return sp.getString("xdsb", "");
	}

	public void setAttendanceMustDo(String value) {
		sp.edit().putString("attendanceMustDo", value).commit();
	}

	public String getAttendanceMustDo() {
		return sp.getString("attendanceMustDo", "");
	}

	public void setAttendanceMustDoNew(String value) {
		sp.edit().putString("attendanceMustDoNew", value).commit();
	}

	public String getAttendanceMustDoNew() {
		return sp.getString("attendanceMustDoNew", "");
	}

	public void setUsefulStartDate(String value) {
		sp.edit().putString("usefulStartDate", value).commit();
	}

	public String getUsefulStartDate() {
		return sp.getString("usefulStartDate", "");
	}

	public void setUsefulEndDate(String value) {
		sp.edit().putString("usefulEndDate", value).commit();
	}

	public String getUsefulEndDate() {
		return sp.getString("usefulEndDate", "");
	}

	public void saveMD5Code(String value) {
		sp.edit().putString("md5Code", value).commit();
	}

	public String getMD5Code() {
		return sp.getString("md5Code", "");
	}

	public void saveDownUrl(String value) {
		sp.edit().putString("downUrl", value).commit();
	}

	public String getDownUrl() {
		return sp.getString("downUrl", "");
	}

	public void saveNewVersion(String value) {
		sp.edit().putString("newVersion", value).commit();
	}

	public String getNewVersion() {
		return sp.getString("newVersion", "");
	}

	public void saveApkSize(String value) {
		sp.edit().putString("apkSize", value).commit();
	}

	public String getApkSize() {
		return sp.getString("apkSize", "");
	}

	public void setStartWorkTime(String value) {
		sp.edit().putString("startWorkTime", value).commit();
	}

	public String getStartWorkTime() {
		return sp.getString("startWorkTime", "");
	}

	public void setStopWorkTime(String value) {
		sp.edit().putString("stopWorkTime", value).commit();
	}

	public String getStopWorkTime() {
		return sp.getString("stopWorkTime", "");
	}

	public void setNewAttendanceStart(String value) {
		sp.edit().putString("newAttendanceStart", value).commit();
	}

	public String getNewAttendanceStart() {
		return sp.getString("newAttendanceStart", "");
	}

	public void setNewAttendanceEnd(String value) {
		sp.edit().putString("newAttendanceEnd", value).commit();
	}

	public String getNewAttendanceEnd() {
		return sp.getString("newAttendanceEnd", "");
	}

	public void setNewAttendanceStartOver(String value) {
		sp.edit().putString("newAttendanceStartOver", value).commit();
	}

	public String getNewAttendanceStartOver() {
		return sp.getString("newAttendanceStartOver", "");
	}

	public void setNewAttendanceEndOver(String value) {
		sp.edit().putString("newAttendanceEndOver", value).commit();
	}

	public String getNewAttendanceEndOver() {
		return sp.getString("newAttendanceEndOver", "");
	}

	public void setIsTipUser(boolean value) {
		sp.edit().putBoolean("isTipUser", value).commit();
	}

	public boolean getIsTipUser() {
		return sp.getBoolean("isTipUser", false);
	}

	public void setOverAttendWait(int value) {
		sp.edit().putInt("overAttendWait", value).commit();
	}

	public int getOverAttendWait() {
		return sp.getInt("overAttendWait", 0);
	}

	public void setAttendWait(int value) {
		sp.edit().putInt("attendWait", value).commit();
	}

	public int getAttendWait() {
		return sp.getInt("attendWait", 0);
	}

	public void setIsInit(boolean value) {
		sp.edit().putBoolean("isInit", value).commit();
	}

	public boolean getIsInit() {
		return sp.getBoolean("isInit", false);
	}

	public void setGrirmsUserIsCodeOne(String value) {
		sp.edit().putString("grirmsUserIsCodeOne", value).commit();
	}

	public String getGrirmsUserIsCodeOne() {
		return sp.getString("grirmsUserIsCodeOne", "");
	}

	public void setVoiceTime(String value) {
		sp.edit().putString("voiceTime", value).commit();
	}

	public String getVoiceTime() {
		return sp.getString("voiceTime", "");
	}

	public String getWorkPlanAuth() {
		return sp.getString("workPlanAuth", "");
	}

	public String getReplenish() {
		return sp.getString("replenish", "");
	}

	/** The names of the fixed modules, stored as a JSON object of module type to name. */
	public void setFixedName(String json) {
		sp.edit().putString("fixedName", json).commit();
	}

	/** The stored fixed module names by module type; an empty map when none or unreadable. */
	public HashMap<Integer, String> getFixedName() {
		HashMap<Integer, String> names = new HashMap<Integer, String>();
		try {
			JSONObject object = new JSONObject(sp.getString("fixedName", "{}"));
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				names.put(Integer.valueOf(key), object.getString(key));
			}
		} catch (Exception e) {
			names.clear();
		}
		return names;
	}

	public void setKey(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getKey(String key) {
		return sp.getString(key, "");
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public String get(String key) {
		return sp.getString(key, "");
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void setCompareContent(String key, String value) {
		setKey(key, value);
	}

	public void setCompareRuleIds(String key, String value) {
		setKey(key, value);
	}

	public void setFinding(String key, String value) {
		setKey(key, value);
	}

	public void setFindingNums(String key, String value) {
		setKey(key, value);
	}

	/** The stored count under key, "0" when none is stored. */
	public String getFindingNums(String key) {
		return sp.getString(key, "0");
	}

	public void setIfSave(String key, String value) {
		setKey(key, value);
	}

	/** The draft mark stored under key, "" when none is stored. */
	public String getIfSave(String key) {
		return sp.getString(key, "");
	}

}
