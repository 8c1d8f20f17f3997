/*
 * Keeps car-sales working values in a private Android preferences file named "car_sales", reached
 * through one shared instance. getInstance must first be called with a non-null Context. That call
 * opens the file once and caches its reader and a single editor in static fields, which every
 * accessor then uses. Each setter writes one key through the shared editor and commits at once,
 * and each getter reads the key back with a fixed default. The clear methods remove chosen groups
 * of keys, so per-sale values can be reset while store settings and feature flags stay.
 */
package com.privaria.zuimei.activity.carSales.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 预存储本地临时数据工具
 */
public class SharedPreferencesForCarSalesUtil {

	/**
	 * Reader for the "car_sales" file. It stays null until getInstance receives a non-null
	 * Context, and every getter dereferences it.
	 */
	private static SharedPreferences saveInfo;
	/**
	 * One editor shared by every setter and clear method. Each of them commits right after its
	 * change, so no edit is left pending between calls.
	 */
	private static SharedPreferences.Editor saveEditor;
	private static Context mContext;
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object. The
	 * key-name instance fields below are filled here, before any accessor can run.
	 */
	private static SharedPreferencesForCarSalesUtil spUtil = new SharedPreferencesForCarSalesUtil();

	private SharedPreferencesForCarSalesUtil() {
	}

	/**
	 * Opens the file only on the first call that passes a non-null Context; later calls ignore
	 * their argument. If the earliest calls pass null, the instance is still returned, but its
	 * reader and editor stay null. Any accessor then throws a NullPointerException until a
	 * non-null Context is given.
	 */
	public static SharedPreferencesForCarSalesUtil getInstance(Context mContext) {
		if (saveInfo == null) {
			if (null != mContext) {
				// The application context outlives any single Activity, so caching it in a static
				// field does not keep a closed screen alive.
				SharedPreferencesForCarSalesUtil.mContext = mContext
						.getApplicationContext();
				saveInfo = SharedPreferencesForCarSalesUtil.mContext
						.getSharedPreferences("car_sales", Context.MODE_PRIVATE);
				// Opened once and reused. Because every put is followed by its own commit, each
				// commit carries only the change just made.
				saveEditor = saveInfo.edit();
			}
		}
		return spUtil;
	}
	
	/**
	 * Removes every key in the file, including feature flags and store settings, not only the
	 * per-sale values that the grouped clear methods reset.
	 */
	public void clearAll(){
		saveEditor.clear();
		saveEditor.commit();
	}
	
	/**
	 * Commits immediately, so each call is a separate synchronous write. The grouped clear methods
	 * below call this once per key.
	 */
	public void clear(String key){
		saveEditor.remove(key);
		saveEditor.commit();
	}
	
	/**
	 * Stored as an int, so reading this key with getString would raise a ClassCastException. Every
	 * key here must keep the one type that its setter and getter use.
	 */
	private final String IS_phone_price = "is_phone_price";
	public void setIsPhonePrice(int isphone) {
		saveEditor.putInt(IS_phone_price, isphone);
		saveEditor.commit();
	}

	public int getIsPhonePrice() {
		// Returns 2 when nothing has been stored, like the other int flags beside it. The print
		// flag below is the exception, defaulting to 1.
		return saveInfo.getInt(IS_phone_price, 2);
	}
	
	// 是否能在手机上打印
	private final String IS_phone_print = "is_phone_print";
	public void setIsPhonePrint(int isfalse) {
		saveEditor.putInt(IS_phone_print, isfalse);
		saveEditor.commit();
	}

	public int getIsPhonePrint() {
		return saveInfo.getInt(IS_phone_print, 1);
	}
	
	private final String IS_CarSales_USER = "is_carSales_user";
	public void setIsCarSalesUser(int isCarSalesUser) {
		saveEditor.putInt(IS_CarSales_USER, isCarSalesUser);
		saveEditor.commit();
	}

	public int getIsCarSalesUser() {
		return saveInfo.getInt(IS_CarSales_USER, 2);
	}
	
	private final String IS_PROMOTION = "is_promotion";
	public void setIsPromotion(int isPromotion) {
		saveEditor.putInt(IS_PROMOTION, isPromotion);
		saveEditor.commit();
	}
	
	public int getIsPromotion() {
		return saveInfo.getInt(IS_PROMOTION, 2);
	}
	
	// 收款
	private final String shoukuan = "shoukuan";
	public void setShouKuan(String shouKuan) {
		saveEditor.putString(shoukuan, shouKuan);
		saveEditor.commit();
	}

	public String getShouKuan() {
		// Amount fields default to the text "0" rather than an empty string, so a value read
		// before anything is saved still parses as zero.
		return saveInfo.getString(shoukuan, "0");
	}
	
	// 留言
	private final String leavemessage = "leavemessage";
	public void setLeaveMessage(String shouKuan) {
		saveEditor.putString(leavemessage, shouKuan);
		saveEditor.commit();
	}

	public String getLeaveMessage() {
		return saveInfo.getString(leavemessage, "");
	}
	
	// 减免金额
	private final String jianmian = "jianmian";
	public void setJianMian(String shouKuan) {
		saveEditor.putString(jianmian, shouKuan);
		saveEditor.commit();
	}

	public String getJianMian() {
		return saveInfo.getString(jianmian, "0");
	}
	
	// 退款金额
	private final String tuikuan = "tuikuan";
	public void setTuiKuan(String tuikuan) {
		// this.tuikuan names the key field. The parameter has the same name, so without the
		// qualifier the amount itself would be used as the key.
		saveEditor.putString(this.tuikuan, tuikuan);
		saveEditor.commit();
	}

	public String getTuiKuan() {
		return saveInfo.getString(tuikuan, "0");
	}
	
	// 打印编号
	private final String CarSales_send_print_count = "CarSales_send_print_count";
	private final String CarSales_no = "CarSales_no";
	public void setCarSalesNo(String carsaleNo) {
		saveEditor.putString(CarSales_no, carsaleNo);
		saveEditor.commit();
	}

	public String getCarSalesNo() {
		return saveInfo.getString(CarSales_no, "");
	}
	
	private final String CarSales_store_level = "CarSales_store_level";
	public void setCarSalesStoreLevel(int carsaleStoreLevel) {
		saveEditor.putInt(CarSales_store_level, carsaleStoreLevel);
		saveEditor.commit();
	}

	public int getCarSalesStoreLevel() {
		return saveInfo.getInt(CarSales_store_level, 0);
	}
	
	private final String status = "status";
	public void setIsStatus(String status) {
		// The parameter shadows the field here as in setTuiKuan: this.status is the key "status",
		// while status is the value written.
		saveEditor.putString(this.status, status);
		saveEditor.commit();
	}
	
	public String getStatus() {
		return saveInfo.getString(status, "0");
	}
	
	private final String CarSales_store_id = "CarSales_store_id";
	public void setStoreId(String carsaleStoreId) {
		saveEditor.putString(CarSales_store_id, carsaleStoreId);
		saveEditor.commit();
	}

	public String getStoreId() {
		return saveInfo.getString(CarSales_store_id, "");
	}
	
	// 保存照片名1
	private final String photo_name_one = "photo_name_one";
	public void setPhotoNameOne(String photoNameOne) {
		saveEditor.putString(photo_name_one, photoNameOne);
		saveEditor.commit();
	}
	
	public String getPhotoNameOne() {
		return saveInfo.getString(photo_name_one, "");
	}
	
	// 保存照片名2
	private final String photo_name_two = "photo_name_two";
	public void setPhotoNameTwo(String photoNameTwo) {
		saveEditor.putString(photo_name_two, photoNameTwo);
		saveEditor.commit();
	}
	
	public String getPhotoNameTwo() {
		return saveInfo.getString(photo_name_two, "");
	}
	
	/**
	 * Resets a sale together with its store. It removes the collected amount, message, reduction
	 * amount, status, store id, org id, store name, store level, contact, both print counters,
	 * number, both photo names and timestamp. Each key is removed with its own commit, so 15
	 * writes happen in sequence.
	 */
	public void clearLeaveMeassage() {
		clear(shoukuan);
		clear(leavemessage);
		clear(jianmian);
		clear(status);
		clear(CarSales_store_id);
		clear(CarSales_org_id);
		clear(CarSales_store_name);
		clear(CarSales_store_level);
		clear(contact_id);
		clear(CarSales_print_count);
		clear(CarSales_send_print_count);
		clear(CarSales_no);
		clear(photo_name_one);
		clear(photo_name_two);
		clear(timestamp);
	}
	
	/**
	 * Unlike clearLeaveMeassage, this leaves the store id, org id, name, level and the print count
	 * in place, so they still read back afterwards. The refund amount is also left untouched.
	 */
	public void clearSubmitMeassage() {
		clear(shoukuan);
		clear(leavemessage);
		clear(jianmian);
		clear(status);
		clear(contact_id);
		clear(CarSales_no);
		clear(CarSales_send_print_count);
		clear(photo_name_one);
		clear(photo_name_two);
		clear(timestamp);
	}
	
	/**
	 * Return-side reset. It clears the refund amount but keeps the collected amount, reduction
	 * amount and status. Like clearSubmitMeassage, it leaves the store fields as they are.
	 */
	public void clearReturnSubmitMeassage() {
		clear(tuikuan);
		clear(leavemessage);
		clear(contact_id);
		clear(CarSales_send_print_count);
		clear(photo_name_one);
		clear(photo_name_two);
		clear(timestamp);
		clear(CarSales_send_print_count);
		clear(CarSales_no);
	}

	/**
	 * Resets only the print count and the two photo names; amounts and the number stay in place.
	 */
	public void clearPhotoName() {
		clear(CarSales_print_count);
		clear(photo_name_one);
		clear(photo_name_two);
	}
	
	/**
	 * stock_ctrl is in none of the grouped clears, so this method or clearAll are the only ways to
	 * drop it.
	 */
	public void clearStockCtrl() {
		clear(STORC_CTRL);
	}
	
	// 清除判断跳转到哪个列表中
	public void clearCarSalesCheckCount() {
		clear(ctrlCount);
	}
	
	/**
	 * Key-name fields can be declared after methods that use them because they are instance
	 * fields. They are filled when spUtil is constructed, which happens before any method call.
	 */
	private final String CarSales_org_id = "CarSales_org_id";

	public void setCarSalesOrgId(String carsaleorgid) {
		saveEditor.putString(CarSales_org_id, carsaleorgid);
		saveEditor.commit();
	}

	public String getCarSalesOrgId() {
		return saveInfo.getString(CarSales_org_id, "");
	}
	
	// 价格控制
	private final String price_ctrl = "price_ctrl";
	public void setPriceCtrl(String priceCtrl) {
		saveEditor.putString(price_ctrl, priceCtrl);
		saveEditor.commit();
	}

	public String getPriceCtrl() {
		return saveInfo.getString(price_ctrl, "");
	}
	
	// 编码控制
	private final String code_ctrl = "code_ctrl";
	public void setCodeCtrl(String codeCtrl) {
		saveEditor.putString(code_ctrl, codeCtrl);
		saveEditor.commit();
	}

	public String getCodeCtrl() {
		return saveInfo.getString(code_ctrl, "");
	}
	
	// 单位控制
	private final String unit_ctrl = "unit_ctrl";
	public void setUnitCtrl(String unitCtrl) {
		saveEditor.putString(unit_ctrl, unitCtrl);
		saveEditor.commit();
	}

	public String getCarSalesCount() {
		return saveInfo.getString(CarSales_count, "");
	}
	
	private final String CarSales_count = "CarSales_count";
	public void setCarSalesCount(String count) {
		saveEditor.putString(CarSales_count, count);
		saveEditor.commit();
	}
	
	private final String contact_id = "contact_id";
	/**
	 * Stored as an int with default 0. clearLeaveMeassage, clearSubmitMeassage and
	 * clearReturnSubmitMeassage all remove it, after which 0 is read again.
	 */
	public int getCarSalesContactId() {
		return saveInfo.getInt(contact_id, 0);
	}
	
	public void setCarSalesContactId(int contactId) {
		saveEditor.putInt(contact_id, contactId);
		saveEditor.commit();
	}

	/**
	 * The print count and the send print count are two separate int keys, both defaulting to 0.
	 * clearPhotoName and clearLeaveMeassage reset the print count, while the submit and return
	 * resets clear only the send print count.
	 */
	private final String CarSales_print_count = "CarSales_print_count";
	public int getCarSalesPrintCount() {
		return saveInfo.getInt(CarSales_print_count, 0);
	}
	
	public void setCarSalesPrintCount(int printCount) {
		saveEditor.putInt(CarSales_print_count, printCount);
		saveEditor.commit();
	}
	
	public int getCarSalesSendPrintCount() {
		return saveInfo.getInt(CarSales_send_print_count, 0);
	}
	
	public void setCarSalesSendPrintCount(int printCount) {
		saveEditor.putInt(CarSales_send_print_count, printCount);
		saveEditor.commit();
	}
	
	// 判断跳转到哪个列表中
	private final String ctrlCount = "ctrlCount";

	/**
	 * Stored as text with an empty default. clearCarSalesCheckCount removes it, so the next read
	 * returns "" again.
	 */
	public void setListCtrlCount(String count) {
		saveEditor.putString(ctrlCount, count);
		saveEditor.commit();
	}

	public String getListCtrlCount() {
		return saveInfo.getString(ctrlCount, "");
	}
	
	private final String CarSales_store_name = "CarSales_store_name";
	public String getCarSalesStoreName() {
		return saveInfo.getString(CarSales_store_name, "");
	}
	
	public void setCarSalesStoreName(String carSalesStoreName) {
		saveEditor.putString(CarSales_store_name, carSalesStoreName);
		saveEditor.commit();
	}
	
	/**
	 * Public, unlike the other key names, so code outside the class can refer to the same key
	 * string.
	 */
	public final String LINK_MOD = "link_mod";
	public void setLinkMod(int linkMod){
		saveEditor.putInt(LINK_MOD, linkMod);
		saveEditor.commit();
	}
	
	public int getLinkMod() {
		return saveInfo.getInt(LINK_MOD, 0);
	}
	
	public final String LINK_NAME = "link_name";
	public void setLinkName(String linkName){
		saveEditor.putString(LINK_NAME, linkName);
		saveEditor.commit();
	}
	
	/**
	 * With nothing saved, this returns a fixed Chinese label instead of an empty string.
	 */
	public String getLinkName() {
		return saveInfo.getString(LINK_NAME, "订单拓展");
	}
	
	private final String enable_time = "enable_time";
	public void setEnableTime(String enableTime){
		saveEditor.putString(enable_time, enableTime);
		saveEditor.commit();
	}
	
	public String getEnableTime() {
		return saveInfo.getString(enable_time, "");
	}
	
	private final String timestamp = "timestamp";
	public void setCarSalesTimestamp(String timeStamp){
		saveEditor.putString(timestamp, timeStamp);
		saveEditor.commit();
	}
	
	public String getCarSalesTimestamp() {
		return saveInfo.getString(timestamp, "");
	}
	
	/**
	 * The flags from here to IS_RETURN_PHOTO are stored as strings and default to "2" when unset.
	 * They match the int default 2 of the flags near the top, but in a different type.
	 */
	private final String IS_SALES = "is_sales";
	public void setIsSales(String isOpenSales) {
		saveEditor.putString(IS_SALES, isOpenSales);
		saveEditor.commit();
	}

	public String getIsSales() {
		return saveInfo.getString(IS_SALES, "2");
	}
	
	private final String IS_LODING = "is_loding";
	public void setIsLoding(String isOpenLoding) {
		saveEditor.putString(IS_LODING, isOpenLoding);
		saveEditor.commit();
	}

	public String getIsLoding() {
		return saveInfo.getString(IS_LODING, "2");
	}
	
	private final String IS_TRUCK = "is_truck";
	public void setIsTruck(String isOpenTruck) {
		saveEditor.putString(IS_TRUCK, isOpenTruck);
		saveEditor.commit();
	}

	public String getIsTruck() {
		return saveInfo.getString(IS_TRUCK, "2");
	}
	
	private final String IS_RECEIVABLES = "is_receivables";
	public void setIsReceivables(String isOpenReceivables) {
		saveEditor.putString(IS_RECEIVABLES, isOpenReceivables);
		saveEditor.commit();
	}

	public String getIsReceivables() {
		return saveInfo.getString(IS_RECEIVABLES, "2");
	}
	
	private final String IS_RETURN = "is_return";
	public void setIsReturn(String isOpenReturn) {
		saveEditor.putString(IS_RETURN, isOpenReturn);
		saveEditor.commit();
	}

	public String getIsReturn() {
		return saveInfo.getString(IS_RETURN, "2");
	}
	
	private final String IS_SALES_PHOTO = "is_sales_photo";
	public void setIsSalesPhoto(String isOpenSalesPhoto) {
		saveEditor.putString(IS_SALES_PHOTO, isOpenSalesPhoto);
		saveEditor.commit();
	}

	public String getIsSalesPhoto() {
		return saveInfo.getString(IS_SALES_PHOTO, "2");
	}
	
	private final String IS_LODING_PHOTO = "is_loding_photo";
	public void setIsLodingPhoto(String isOpenLodingPhoto) {
		saveEditor.putString(IS_LODING_PHOTO, isOpenLodingPhoto);
		saveEditor.commit();
	}

	public String getIsLodingPhoto() {
		return saveInfo.getString(IS_LODING_PHOTO, "2");
	}
	
	private final String IS_TRUCK_PHOTO = "is_truck_photo";
	public void setIsTruckPhoto(String isOpenTruckPhoto) {
		saveEditor.putString(IS_TRUCK_PHOTO, isOpenTruckPhoto);
		saveEditor.commit();
	}

	public String getIsTruckPhoto() {
		return saveInfo.getString(IS_TRUCK_PHOTO, "2");
	}
	
	private final String IS_RECEIVABLES_PHOTO = "is_receivables_photo";
	public void setIsReceivablesPhoto(String isOpenReceivablesPhoto) {
		saveEditor.putString(IS_RECEIVABLES_PHOTO, isOpenReceivablesPhoto);
		saveEditor.commit();
	}

	public String getIsReceivablesPhoto() {
		return saveInfo.getString(IS_RECEIVABLES_PHOTO, "2");
	}
	
	private final String IS_RETURN_PHOTO = "is_return_photo";
	public void setIsReturnPhoto(String isOpenReturnPhoto) {
		saveEditor.putString(IS_RETURN_PHOTO, isOpenReturnPhoto);
		saveEditor.commit();
	}

	public String getIsReturnPhoto() {
		return saveInfo.getString(IS_RETURN_PHOTO, "2");
	}
	
	/**
	 * Car id is an int with default 0, while car number and car_dpm are strings defaulting to "".
	 * None of the three is touched by the grouped clear methods.
	 */
	private final String CAR_ID = "car_id";
	public void setCarId(int carId) {
		saveEditor.putInt(CAR_ID, carId);
		saveEditor.commit();
	}

	public int getCarId() {
		return saveInfo.getInt(CAR_ID, 0);
	}
	
	private final String CAR_NO = "car_no";
	public void setCarNo(String carNo) {
		saveEditor.putString(CAR_NO, carNo);
		saveEditor.commit();
	}

	public String getCarNo() {
		return saveInfo.getString(CAR_NO, "");
	}
	
	private final String CAR_DPM = "car_dpm";
	public void setCarDpm(String carDpm) {
		saveEditor.putString(CAR_DPM, carDpm);
		saveEditor.commit();
	}

	public String getCarDpm() {
		return saveInfo.getString(CAR_DPM, "");
	}
	
	private final String STORC_CTRL = "stock_ctrl";
	public void setStorcCtrl(String storcCtrl) {
		saveEditor.putString(STORC_CTRL, storcCtrl);
		saveEditor.commit();
	}

	public String getStorcCtrl() {
		return saveInfo.getString(STORC_CTRL, "");
	}
	
	/**
	 * The IS_HAS flags default to "0", not "2" like the IS_ flags above. An unset flag therefore
	 * reads differently in the two groups.
	 */
	private final String IS_HAS_COST = "is_has_cost";
	public void setIsHasCost(String isHasCost) {
		saveEditor.putString(IS_HAS_COST, isHasCost);
		saveEditor.commit();
	}
	
	public String getIsHasCost() {
		return saveInfo.getString(IS_HAS_COST, "0");
	}
	
	// 库存
	private final String IS_HAS_STOCK = "is_has_stock";
	public void setIsHasStock(String isHasStock) {
		saveEditor.putString(IS_HAS_STOCK, isHasStock);
		saveEditor.commit();
	}
	
	public String getIsHasStock() {
		return saveInfo.getString(IS_HAS_STOCK, "0");
	}
	
	// 销售
	private final String IS_HAS_SALES = "is_has_sales";
	public void setIsHasSales(String isHasSales) {
		saveEditor.putString(IS_HAS_SALES, isHasSales);
		saveEditor.commit();
	}
	
	public String getIsHasSales() {
		return saveInfo.getString(IS_HAS_SALES, "0");
	}
	
	private final String IS_HAS_FILL = "is_has_fill";
	public void setIsHasFill(String isHasFill) {
		saveEditor.putString(IS_HAS_FILL, isHasFill);
		saveEditor.commit();
	}
	
	public String getIsHasFill() {
		return saveInfo.getString(IS_HAS_FILL, "0");
	}
	
	// 装车
	private final String IS_HAS_LODING = "is_has_loding";
	public void setIsHasLoding(String isHasLoding) {
		saveEditor.putString(IS_HAS_LODING, isHasLoding);
		saveEditor.commit();
	}
	
	public String getIsHasLoding() {
		return saveInfo.getString(IS_HAS_LODING, "0");
	}
	
	private final String IS_HAS_TRUCK = "is_has_truck";
	public void setIsHasTruck(String isHasTruck) {
		saveEditor.putString(IS_HAS_TRUCK, isHasTruck);
		saveEditor.commit();
	}
	
	public String getIsHasTruck() {
		return saveInfo.getString(IS_HAS_TRUCK, "0");
	}
	
	private final String IS_HAS_RETURN = "is_has_return";
	public void setIsHasReturn(String isHasReturn) {
		saveEditor.putString(IS_HAS_RETURN, isHasReturn);
		saveEditor.commit();
	}
	
	public String getIsHasReturn() {
		return saveInfo.getString(IS_HAS_RETURN, "0");
	}
	
	/**
	 * Maximum and minimum are kept as text defaulting to "0", so with no saved value both bounds
	 * read as zero.
	 */
	private final String MAX_NUM = "max_num";
	public void setMaxNum(String maxNum) {
		saveEditor.putString(MAX_NUM, maxNum);
		saveEditor.commit();
	}
	
	public String getMaxNum() {
		return saveInfo.getString(MAX_NUM, "0");
	}
	
	private final String MIN_NUM = "min_num";
	public void setMinNum(String minNum) {
		saveEditor.putString(MIN_NUM, minNum);
		saveEditor.commit();
	}
	
	public String getMinNum() {
		return saveInfo.getString(MIN_NUM, "0");
	}
}
