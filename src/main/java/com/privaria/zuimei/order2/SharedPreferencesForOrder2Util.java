/*
 * Stores order-related settings in a private SharedPreferences file named "order2" and exposes a
 * typed getter and setter for each key. getInstance must run with a non-null context before any
 * other method, because it lazily creates the static preferences and editor that every accessor
 * shares. Integer flags read back as 1 or 2 when unset. The unit and product control strings are
 * stored as raw JSON and parsed into ProductConf objects through Order2Data only when read.
 */
package com.privaria.zuimei.order2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privaria.zuimei.order.bo.ProductConf;

import gcg.org.debug.JLog;

import java.util.List;

import org.json.JSONException;

public class SharedPreferencesForOrder2Util {
	/**
	 * Static so every caller of getInstance shares one preferences file and one editor; the
	 * singleton itself holds no per-instance state.
	 */
	private static Context mContext;
	private static SharedPreferences saveInfo;
	/**
	 * A single editor is reused by all setters, and each put is followed by commit, which writes
	 * synchronously before the setter returns.
	 */
	private static SharedPreferences.Editor saveEditor;
	private static SharedPreferencesForOrder2Util spUtil = new SharedPreferencesForOrder2Util();
	
	private final String ORDER_DETAIL = "order_detail";
	private final String ORDER_SPEC = "order_spec";
	private final String ENABLE_TIME = "enable_time"; //用户是否可用,以及最近一次更新时间
	private final String IS_PHONE_PRICE = "is_phone_price"; //手机是否報價
	private final String IS_PHONE_PRINT = "is_phone_print"; //手机是否打印
	private final String IS_PRICE = "is_price"; //訂單 是否報價
	private final String IS_STOCKS = "is_stocks"; //訂單 是否顯示庫存
	private final String IS_PAY = "is_pay";
	private final String IS_PLACE_USER = "is_place_user"; //是否需要交貨人信息
	private final String IS_RECEIVE_USER = "is_receive_user"; //是否需要收貨人信息
	private final String PRICE_CTRL = "price_ctrl";
	private final String CODE_CTRL = "code_ctrl";
	private final String UNIT_CTRL = "unit_ctrl";
	private final String PRODUCT_CTRL = "product_ctrl";

	private final String ORDER2 = "order_2";
	
	private SharedPreferencesForOrder2Util(){}
	
	public static SharedPreferencesForOrder2Util getInstance(Context pContext){
		// Setup happens only on the first call with a non-null context; later contexts are
		// ignored, and a null first context leaves the preferences uninitialized.
		if(saveInfo == null && pContext != null){
			// The application context is kept so the static field does not pin an Activity.
			mContext = pContext.getApplicationContext();
			saveInfo = mContext.getSharedPreferences("order2", Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}	
		return spUtil;
	}
	
	/**
	 * Removes every key in the file, so each flag reverts to its default on the next read.
	 */
	public void clearAll(){
		saveEditor.clear();
		saveEditor.commit();
	}
	
	public void clear(String key){
		saveEditor.remove(key);
		saveEditor.commit();
	}
	
	public void setEnableTime(String enableTime){
		saveEditor.putString(ENABLE_TIME, enableTime);
		saveEditor.commit();
	}

	public String getEnableTime(){
		return saveInfo.getString(ENABLE_TIME, "");
	}

	public void setIsPhonePrice(int isPhonePrice){
		saveEditor.putInt(IS_PHONE_PRICE, isPhonePrice);
		saveEditor.commit();
	}

	/**
	 * An unset key yields 2 here, as for is_place_user and is_receive_user, while is_phone_print,
	 * is_price, is_stocks and is_pay default to 1.
	 */
	public int getIsPhonePrice(){
		return saveInfo.getInt(IS_PHONE_PRICE, 2);
	}

	public void setIsPhonePrint(int isPhonePrint){
		saveEditor.putInt(IS_PHONE_PRINT, isPhonePrint);
		saveEditor.commit();
	}

	public int getIsPhonePrint(){
		return saveInfo.getInt(IS_PHONE_PRINT, 1);
	}

	public void setIsPrice(int isPrice){
		saveEditor.putInt(IS_PRICE, isPrice);
		saveEditor.commit();
	}

	public int getIsPrice(){
		return saveInfo.getInt(IS_PRICE, 1);
	}

	public void setIsStocks(int isStocks){
		saveEditor.putInt(IS_STOCKS, isStocks);
		saveEditor.commit();
	}

	public int getIsStocks(){
		return saveInfo.getInt(IS_STOCKS, 1);
	}


	public void setIsPay(int isPay){
		saveEditor.putInt(IS_PAY, isPay);
		saveEditor.commit();
	}

	public int getIsPay(){
		return saveInfo.getInt(IS_PAY, 1);
	}

	public void setIsPlaceUser(int isPlaceUser){
		saveEditor.putInt(IS_PLACE_USER, isPlaceUser);
		saveEditor.commit();
	}

	public int getIsPlaceUser(){
		return saveInfo.getInt(IS_PLACE_USER, 2);
	}

	public void setIsReceiveUser(int isReceiveUser){
		saveEditor.putInt(IS_RECEIVE_USER, isReceiveUser);
		saveEditor.commit();
	}

	public int getIsReceiveUser(){
		return saveInfo.getInt(IS_RECEIVE_USER, 2);
	}

	public void setPriceCtrl(String priceCtrl){
		saveEditor.putString(PRICE_CTRL,  priceCtrl);
		saveEditor.commit();
	}

	public String getPriceCtrl(){
		return saveInfo.getString(PRICE_CTRL, "");
	}

	public void setCodeCtrl(String codeCtrl){
		saveEditor.putString(CODE_CTRL,  codeCtrl);
		saveEditor.commit();
	}

	public String getCodeCtrl(){
		return saveInfo.getString(CODE_CTRL, "");
	}

	public void setUnitCtrl(String unitCtrl){
		saveEditor.putString(UNIT_CTRL,  unitCtrl);
		saveEditor.commit();
	}

	public ProductConf getUnitCtrl(){
		// The stored string, possibly empty, is handed straight to the parser; a JSONException is
		// logged and null is returned.
		String unitCtrlJson = saveInfo.getString(UNIT_CTRL, "");
		ProductConf	productArrayList = null;
		try {
			productArrayList = Order2Data.unitCtrlJson2Obj(unitCtrlJson);
		} catch (JSONException e) {
			JLog.e(e);
		}
		return productArrayList;
	}

	public void setProductCtrl(String productCtrl){
		saveEditor.putString(PRODUCT_CTRL,  productCtrl);
		saveEditor.commit();
	}

	public List<ProductConf> getProductCtrl(){
		String productCtrlJson = saveInfo.getString(PRODUCT_CTRL, "");
		List<ProductConf> productArrayList = null;
		// A missing or empty value skips parsing and returns null rather than an empty list, so
		// callers must handle null.
		if(!TextUtils.isEmpty(productCtrlJson)) {
			try {
				productArrayList = Order2Data.productCtrlJson2Obj(productCtrlJson);
			} catch (JSONException e) {
				JLog.e(e);
			}
		}
		return productArrayList;
	}

}
