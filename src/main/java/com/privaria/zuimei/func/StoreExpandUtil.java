/*
 * Handles the location item of store expansion. getFuncs removes the separate longitude and
 * latitude items and puts one synthetic location item in the address slot. initLocation starts a
 * location request with a progress dialog and this object as listener. When the location is
 * confirmed, save writes the longitude, latitude and address into the submit-item tables under the
 * activity's open submit, creating that submit if none exists. The four Func fields set by
 * getFuncs are shared with the save path, so getFuncs must run with a full list before any
 * location is confirmed.
 */
package com.privaria.zuimei.func;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.location.LocationControlListener;
import com.privaria.zuimei.comp.location.LocationForStoreExpand;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.dialog.MyProgressDialog;

import java.util.List;

/**
 * 此类封装了 终端拓展的位置项的业务逻辑处理
 */
public class StoreExpandUtil implements LocationControlListener {
	/**
	 * Func id given to the synthetic location item built in getFuncs.
	 */
	public static final int STORE_EXPAND_LOCATION_ID = -1234;
	public Context context;
	private AbsFuncActivity absFuncActivity;

	public StoreExpandUtil(Context context) {
		this.context = context;
		// The context must be an AbsFuncActivity; otherwise this cast throws ClassCastException.
		absFuncActivity = (AbsFuncActivity) this.context;
	}

	private Dialog dialog = null;

	/**
	 * 终端拓展中经度、纬度、地址及合并后的位置项
	 */

	public Func lonFunc, latFunc, adressFunc, locationFunc;

	private LocationForStoreExpand locationForStoreExpand;

	/**
	 * 将获取到的func列表进行业务封装处理:去掉经纬度项,在地址项位置插入位置项
	 * 
	 * @param funcs
	 *            func列表
	 * @return 处理后的func列表
	 */
	public List<Func> getFuncs(List<Func> funcs) {
		// Example: [a, b, addr, lon, lat, c] loses lon and lat to become [a, b, addr, c], then the
		// location item goes in at index 2, giving [a, b, loc, addr, c]. Lists of four or fewer,
		// and null, are returned unchanged. The list is changed in place.
		if (null != funcs && funcs.size() > 4) {
			lonFunc = funcs.get(3);
			latFunc = funcs.get(4);
			adressFunc = funcs.get(2);
			funcs.remove(lonFunc);
			funcs.remove(latFunc);
			locationFunc = new Func();
			locationFunc.setName(context.getResources()
					.getString(R.string.location_title));
			locationFunc.setType(Func.TYPE_LOCATION);
			locationFunc.setFuncId(STORE_EXPAND_LOCATION_ID);
			funcs.add(2, locationFunc);
		}
		return funcs;
	}

	/**
	 * 初始化定位
	 * 
	 * @param areaSearchLocation
	 *            是否为区域搜索定位
	 */
	public void initLocation(boolean areaSearchLocation) {
		dialog  = new MyProgressDialog(context, R.style.CustomProgressDialog, context
				.getResources().getString(R.string.waitForAMoment));
		// Each call creates a new locator, hands it the progress dialog, and reports back to this
		// object.
		locationForStoreExpand = new LocationForStoreExpand(context, this);
		locationForStoreExpand.setLoadDialog(dialog);
		locationForStoreExpand.setAreaSearchLocation(areaSearchLocation);
		locationForStoreExpand.startLocation();

	}

	@Override
	public void confirmLocation(LocationResult result) {
		// Only a confirmed location is saved; areaSearchLocation ignores its result.
		save(result);
		
	}

	@Override
	public void areaSearchLocation(LocationResult result) {
				
	}

	/**
	 * 定位完成后调用此函数将loaction相关的信息数据进行保存
	 * 
	 * @param result
	 *            定位结果
	 */
	private void save(LocationResult result) {
		if (null != result) {
			double lo = result.getLongitude();
			double la = result.getLatitude();
			String address = result.getAddress();
			// Longitude and latitude are written only when greater than zero, so zero or negative
			// values leave any stored value as it was.
			if (lo > 0) {
				saveLonFunc(String.valueOf(lo));
			}
			if (la > 0) {
				saveLatFunc(String.valueOf(la));
			}
			if (!TextUtils.isEmpty(address)) {
				// The address is written only when it is non-empty and the current submit has no
				// address item yet, so an existing address is kept.
				if (!isHasAdressFunc()) {
					saveAdressFunc(address);
				}
			}
			// The activity gets the location content and setShowHook is called even when some
			// values were skipped; setShowHook also runs when result is null.
			absFuncActivity.saveLocationContent(result, locationFunc);
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.locations_exception), Toast.LENGTH_SHORT)
					.show();
		}
		absFuncActivity.setShowHook();
	}

	/**
	 * 保存经度
	 * 
	 * @param longitude
	 */
	private void saveLonFunc(String longitude) {
		saveSubmitItem(lonFunc, longitude);
	}

	/**
	 * 保存纬度
	 * 
	 * @param latitude
	 */
	private void saveLatFunc(String latitude) {
		saveSubmitItem(latFunc, latitude);
	}

	/**
	 * 保存位置信息
	 * 
	 * @param value
	 */
	private void saveAdressFunc(String value) {
		saveSubmitItem(adressFunc, value);
	}

	/**
	 * 位置信息是否存在提交子项数据库
	 */
	private boolean isHasAdressFunc() {
		// Looks up the open submit (last argument 0) with the same six keys that saveSubmitItem
		// uses, so both refer to one submit.
		int submitId = new SubmitDB(context).selectSubmitIdNotCheckOut(absFuncActivity.planId,
				absFuncActivity.wayId, absFuncActivity.storeId,
				absFuncActivity.targetId, absFuncActivity.menuType, 0);
		boolean isHas = new SubmitItemDB(context).findIsHaveParamName(
				String.valueOf(adressFunc.getFuncId()), submitId);
		return isHas;
	}

	/**
	 * 保存数据
	 * 
	 * @param mFunc
	 * @param value
	 */
	private void saveSubmitItem(Func mFunc, String value) {
		SubmitDB submitDB = new SubmitDB(context);
		SubmitItemDB submitItemDB = new SubmitItemDB(context);
		SubmitItem submitItem = new SubmitItem();
		// The item's target id comes from the Func, while the submit lookups use the activity's
		// targetId.
		submitItem.setTargetId(mFunc.getTargetid() + "");
		int submitId  = submitDB.selectSubmitIdNotCheckOut(absFuncActivity.planId,
				absFuncActivity.wayId, absFuncActivity.storeId,
				absFuncActivity.targetId, absFuncActivity.menuType, 0);
		// A non-zero id means an open submit exists: an existing item is updated, and a new item
		// is inserted only when the value is non-empty.
		if (submitId!= 0) {
			submitItem.setParamName(String.valueOf(mFunc.getFuncId()));
			submitItem.setParamValue(value);
			submitItem.setSubmitId(submitId);
			submitItem.setType(mFunc.getType());
			submitItem.setOrderId(mFunc.getId());
			submitItem.setIsCacheFun(mFunc.getIsCacheFun());
			boolean isHave = submitItemDB
					.findIsHaveParamName(submitItem.getParamName(), submitId);
			if (isHave) {
				// TextUtils.isEmpty is also true for null, so a null value is stored as "".
				if (TextUtils.isEmpty(value)){
					submitItem.setParamValue("");
				}
				submitItemDB.updateSubmitItem(submitItem, false);
			} else {
				if (!TextUtils.isEmpty(value)) {
					submitItemDB.insertSubmitItem(submitItem, false);
				}
			}
		} else {
			// With no open submit, nothing is written for an empty value; otherwise a submit in
			// state 0 is created from the activity's fields first.
			if (!TextUtils.isEmpty(value)) {
				Submit submit = new Submit();
				submit.setPlanId(absFuncActivity.planId);
				submit.setState(0);
				submit.setStoreId(absFuncActivity.storeId);
				submit.setStoreName(absFuncActivity.storeName);
				submit.setWayName(absFuncActivity.wayName);
				submit.setWayId(absFuncActivity.wayId);
				submit.setTargetid(absFuncActivity.targetId);
				submit.setTargetType(absFuncActivity.menuType);
				submit.setMenuId(absFuncActivity.menuId);
				submit.setMenuType(absFuncActivity.menuType);
				submit.setMenuName(absFuncActivity.menuName);
				submitDB.insertSubmit(submit);
				// The new submit's id is found by repeating the same lookup after the insert, so
				// the item attaches to that submit.
				int currentsubmitId = submitDB.selectSubmitIdNotCheckOut(
						absFuncActivity.planId, absFuncActivity.wayId,
						absFuncActivity.storeId,
						absFuncActivity.targetId, absFuncActivity.menuType,
						0);
				submitItem.setParamName(String.valueOf(mFunc.getFuncId()));
				submitItem.setType(mFunc.getType());
				submitItem.setParamValue(value);
				submitItem.setSubmitId(currentsubmitId);
				submitItem.setOrderId(mFunc.getId());
				submitItem.setIsCacheFun(mFunc.getIsCacheFun());
				submitItemDB.insertSubmitItem(submitItem, false);
			}
		}
	}
}
