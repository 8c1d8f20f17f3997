/*
 * Camera component that handles a photo result in a fixed order. It marks the application's submit
 * as active and saves the file name as an item of the draft submit for the activity's plan, way,
 * store, target and menu type. It then sets the store and location watermarks from that submit id
 * before passing the photo on. save must run first, because the watermark steps look up rows by
 * the id it returns.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.func.AbsFuncActivity;

import java.util.Date;
import java.util.List;

public class CameraComp  extends AbsCameraComp {

	/**
	 * Left null unless the context is an AbsFuncActivity; save reads plan, way, store and target
	 * ids from it, so it needs such a context.
	 */
	protected AbsFuncActivity activity;

	public CameraComp(Context context, Func func) {
		super(context, func);
		if (context instanceof AbsFuncActivity){
			activity = (AbsFuncActivity) context;
		}
	}

	@Override
	public void resultPhoto(String fileName, Date datetaken) {
		((AbsBaseActivity)context).application.isSubmitActive = true;
		int submitId = save(fileName);
		/**
		 * 设置水印,做判断是否要有地点，门店等信息
		 */
		setStoreWater(submitId);
		setLocation(submitId);
		settingPhoto(fileName, datetaken);
	}

	/**
	 * 设置水印 如果经纬度不为空就显示经纬度
	 * 否则则显示地址
	 */
	public void setLocation(int submitId){
		// A photo location type of -1 or lower turns location off. A type-2 item, when present,
		// takes precedence over the submit's own checkinGis.
		if (compFunc.getPhotoLocationType()>-1) {
			SubmitItemDB submitItemDB = new SubmitItemDB(context);
			List<SubmitItem> itemList = submitItemDB.findSubmitItemBySubmitIdAndType(
					submitId, 2);
			if(itemList.isEmpty()){
				SubmitDB submitDB = new SubmitDB(context);
				Submit submit = submitDB.findSubmitById(submitId);
				if(submit != null){
					forV(submit.getCheckinGis());
				}
			} else {
				SubmitItem submitItem = itemList.get(0);
				forC(submitItem.getParamValue());
			}
		}
	}
	
	public void setStoreWater(int submitId){
		// Only an image-store flag of exactly 1 adds the store watermark. An item noted "store" is
		// turned into store names; without one, the submit's stored name is used.
		if ( compFunc.getIsImgStore() == 1 ) {
			SubmitItemDB submitItemDB = new SubmitItemDB(context);
			SubmitItem submitItem = submitItemDB.findSubmitItemByNote(submitId,
					"store");
			if(submitItem == null){
				SubmitDB submitDB = new SubmitDB(context);
				Submit submit = submitDB.findSubmitById(submitId);
				if(submit != null){
					setWaterStroe(submit.getStoreName());
				}
			} else {
				setWaterStroe(getOrgStore(submitItem.getParamValue()));
			}
		}
	}
	
	/**
	 * 得到归属的门店名
	 */
	public String getOrgStore(String castStoreId){	
		OrgStoreDB orgStoreDB = new OrgStoreDB(context);
		List<OrgStore> storeList = orgStoreDB.findOrgListByStoreId(castStoreId);
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < storeList.size(); i++){
			OrgStore orgStore = storeList.get(i);
			sb.append(",").append(orgStore.getStoreName());
		}
		return sb.length()>0?sb.substring(1).toString():castStoreId;
	}
	
	/**
	 * Splits on a literal $. With at least three parts, part 0 is the address, part 1 the
	 * longitude and part 2 the latitude. With fewer parts nothing is set, and a non-numeric
	 * coordinate makes Double.valueOf throw NumberFormatException.
	 */
	protected void forC(String paramValue) {
		if (!TextUtils.isEmpty(paramValue)) {
			String[] vArray = paramValue.split("\\$");
			if (vArray.length >= 3) {
				setLocationResult(
						Double.valueOf(vArray[2]).doubleValue(), 
						Double.valueOf(vArray[1]).doubleValue(),
						vArray[0]);
			}
		}
	}

	/**
	 * Uses the same split as forC but a different order: part 0 is the longitude, part 1 the
	 * latitude and part 2 the address.
	 */
	protected void forV(String checkinGis) {
		if (!TextUtils.isEmpty(checkinGis)) {
			String[] vArray = checkinGis.split("\\$");
			if (vArray.length >= 3) {
				setLocationResult(
						Double.valueOf(vArray[1]).doubleValue(), 
						Double.valueOf(vArray[0]).doubleValue(),
						vArray[2]);
			}
		}
	}
	
	private void setLocationResult(double latitude, double longitude,
			String address) {
		LocationResult locationResult = new LocationResult();
		locationResult.setAddress(address);
		locationResult.setLongitude(longitude);
		locationResult.setLatitude(latitude);
		setLocationResult(locationResult);
	}

	/**
	 * A lookup result of 0 means no open submit exists. If one exists, the item is keyed by func
	 * id and updated when that name is already present, otherwise inserted, so each func keeps one
	 * photo per submit. If none exists, a new state-0 submit with the menu fields is inserted and
	 * the item is added to it.
	 */
	protected int save(String fileName) {

		SubmitDB sDB = new SubmitDB(context);
		SubmitItemDB itemDB = new SubmitItemDB(context);
		int submitId = sDB.selectSubmitIdNotCheckOut(activity.planId,
				activity.wayId, activity.storeId,
				activity.targetId, activity.menuType, 0);
		if (submitId != 0) {
			SubmitItem submitItem = new SubmitItem();
			submitItem.setSubmitId(submitId);
			submitItem.setParamName(String.valueOf(compFunc.getFuncId()));
			submitItem.setParamValue(fileName);
			submitItem.setType(compFunc.getType());
			submitItem.setIsCacheFun(compFunc.getIsCacheFun());
			boolean isHas = itemDB.findIsHaveParamName(
					submitItem.getParamName(), submitId);
			if (isHas) {
				itemDB.updateSubmitItem(submitItem, false);
			} else {
				itemDB.insertSubmitItem(submitItem, false);
			}

		} else {
			Submit submit = new Submit();
			submit.setPlanId(activity.planId);
			submit.setState(0);
			submit.setStoreId(activity.storeId);
			submit.setWayId(activity.wayId);
			submit.setTargetid(activity.targetId);
			submit.setTargetType(activity.menuType);
			// A modType of 0 is not written, leaving the Submit default in place.
			if(activity.modType != 0){
				submit.setModType(activity.modType);
			}
			submit.setMenuId(menuId);
			submit.setMenuType(menuType);
			submit.setMenuName(menuName);
			long submitid = sDB.insertSubmit(submit);
			SubmitItem submitItem = new SubmitItem();
			// Converts the long row id to an int through a String; an id outside int range throws
			// NumberFormatException.
			submitId = Integer.valueOf("" + submitid);
			submitItem.setSubmitId(submitId);
			submitItem.setParamName(String.valueOf(compFunc.getFuncId()));
			submitItem.setParamValue(fileName);
			submitItem.setType(compFunc.getType());
			submitItem.setIsCacheFun(compFunc.getIsCacheFun());
			itemDB.insertSubmitItem(submitItem, false);
		}
		return submitId;
	}

	@Override
	public View getObject() {
		return null;
	}

	@Override
	public void setIsEnable(boolean isEnable) {
	}
}
