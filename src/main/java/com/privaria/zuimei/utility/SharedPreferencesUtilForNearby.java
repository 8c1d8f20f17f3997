package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Settings of the nearby-visit screens, stored per menu or per form id.
 */
public class SharedPreferencesUtilForNearby {
	private final SharedPreferences sp;

	private SharedPreferencesUtilForNearby(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_NEARBY", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtilForNearby getInstance(Context context) {
		return new SharedPreferencesUtilForNearby(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public void saveNearbyStoreInfo(String menuId, String json) {
		sp.edit().putString("storeInfo" + menuId, json).commit();
	}

	public String getNearbyStoreInfo(Object menuId) {
		return sp.getString("storeInfo" + menuId, "");
	}

	/** Drops the stored store info of every menu. */
	public void saveStoreInfoClear() {
		SharedPreferences.Editor editor = sp.edit();
		for (String key : sp.getAll().keySet()) {
			if (key.startsWith("storeInfo")) editor.remove(key);
		}
		editor.commit();
	}

	/** The search fields of the nearby screen of menuId: a JSON array of [mark, name] pairs. */
	public void saveNearbyStyle(String menuId, String json) {
		sp.edit().putString("style" + menuId, json).commit();
	}

	public String getNearbyStyle(Object menuId) {
		return sp.getString("style" + menuId, "");
	}

	public void saveNearbyButtons(String menuId, String store, String visit, String history, String module) {
		sp.edit().putString("btnStore" + menuId, store).putString("btnVisit" + menuId, visit)
				.putString("btnHistry" + menuId, history).putString("btnMdl" + menuId, module).commit();
	}

	public String getNearbyBtnStore(Object menuId) {
		return sp.getString("btnStore" + menuId, "");
	}

	public String getNearbyBtnVisit(Object menuId) {
		return sp.getString("btnVisit" + menuId, "");
	}

	public String getNearbyBtnHistry(Object menuId) {
		return sp.getString("btnHistry" + menuId, "");
	}

	public String getNearbyBtnMdl(Object menuId) {
		return sp.getString("btnMdl" + menuId, "");
	}

	public void saveNearbyDataStatus(String targetId, String status, String isCopy) {
		sp.edit().putString("dataStatus" + targetId, status).putString("isDataCpy" + targetId, isCopy).commit();
	}

	public String getNearbyDataStatus(String targetId) {
		return sp.getString("dataStatus" + targetId, "");
	}

	public String getNearbyIsDataCpy(String targetId) {
		return sp.getString("isDataCpy" + targetId, "");
	}

}
