package com.privaria.zuimei.order3.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 预存储本地临时数据工具 (the order's draft values and the order settings, file "order3")
 */
public class SharedPreferencesForOrder3Util {

	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor saveEditor;
	private static SharedPreferencesForOrder3Util spUtil = new SharedPreferencesForOrder3Util();

	private SharedPreferencesForOrder3Util() {
	}

	public static SharedPreferencesForOrder3Util getInstance(Context mContext) {
		if (saveInfo == null && null != mContext) {
			saveInfo = mContext.getApplicationContext().getSharedPreferences("order3", Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	public void clearAll() {
		saveEditor.clear();
		saveEditor.commit();
	}

	private void put(String key, String value) {
		saveEditor.putString(key, value);
		saveEditor.commit();
	}

	private void put(String key, int value) {
		saveEditor.putInt(key, value);
		saveEditor.commit();
	}

	public void setShouKuan(String value) {
		put("shou_kuan", value);
	}

	public String getShouKuan() {
		return saveInfo.getString("shou_kuan", "0");
	}

	public void setJianMian(String value) {
		put("jian_mian", value);
	}

	public String getJianMian() {
		return saveInfo.getString("jian_mian", "0");
	}

	public void setLeaveMessage(String value) {
		put("leave_message", value);
	}

	public String getLeaveMessage() {
		return saveInfo.getString("leave_message", "");
	}

	public void setStoreId(String value) {
		put("store_id", value);
	}

	public String getStoreId() {
		return saveInfo.getString("store_id", null);
	}

	public void setOrder3OrgId(String value) {
		put("order3_org_id", value);
	}

	public String getOrder3OrgId() {
		return saveInfo.getString("order3_org_id", "");
	}

	public void setOrder3StoreLevel(int value) {
		put("order3_store_level", value);
	}

	public int getOrder3StoreLevel() {
		return saveInfo.getInt("order3_store_level", 0);
	}

	public void setOrder3ContactId(int value) {
		put("order3_contact_id", value);
	}

	public int getOrder3ContactId() {
		return saveInfo.getInt("order3_contact_id", 0);
	}

	public void setIsOrderUser(int value) {
		put("is_order_user", value);
	}

	public int getIsOrderUser() {
		return saveInfo.getInt("is_order_user", 0);
	}

	public void setIsPromotion(int value) {
		put("is_promotion", value);
	}

	public int getIsPromotion() {
		return saveInfo.getInt("is_promotion", 2);
	}

	public void setIsAmount(int value) {
		put("is_amount", value);
	}

	public int getIsAmount() {
		return saveInfo.getInt("is_amount", 0);
	}

	public void setIsdistSales(int value) {
		put("is_dist_sales", value);
	}

	public int getIsdistSales() {
		return saveInfo.getInt("is_dist_sales", 0);
	}

	public void setUnableWeek(String value) {
		put("unable_week", value);
	}

	public String getUnableWeek() {
		return saveInfo.getString("unable_week", null);
	}

	public void setUnableDate(String value) {
		put("unable_date", value);
	}

	public String getUnableDate() {
		return saveInfo.getString("unable_date", null);
	}
}
