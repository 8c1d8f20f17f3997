/*
 * Variant of CameraComp that writes photo items to the temp item table instead of the regular item
 * table. It finds or creates the submit row in the same way. Location is resolved before store.
 * When the temp table has no matching item, both fall back to the first submit with parent id 0
 * and reuse the parent's lookups on the regular tables.
 */
package com.privaria.zuimei.comp;

import android.content.Context;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemTempDB;

import java.util.Date;
import java.util.List;

public class CameraCompForLink extends CameraComp {

	public CameraCompForLink(Context context, Func func) {
		super(context, func);
	}

	@Override
	public void resultPhoto(String fileName, Date datetaken) {
		((AbsBaseActivity)context).application.isSubmitActive = true;
		int submitId = save(fileName);
		/**
		 * 设置水印,做判断是否要有地点，门店等信息
		 */
		linkLocation(submitId);
		linkStore(submitId);
		settingPhoto(fileName, datetaken);
	}

	/**
	 * Takes element 0 of the parent-id-0 submits, so at least one such submit must exist when no
	 * temp "store" item is found.
	 */
	private void linkStore(int submitId) {
		if (compFunc.getIsImgStore() == 1) {
			SubmitItemTempDB itemLinkDB = new SubmitItemTempDB(context);
			SubmitItem submitItem = itemLinkDB.findSubmitItemByNote(submitId,
					"store");

			if (submitItem == null) {
				SubmitDB sDB = new SubmitDB(context);
				List<Submit> submitList = sDB.findSubmitByParentId(0);
				// setStoreWater then searches the regular item table under that parent submit's
				// id, not under the id just saved.
				super.setStoreWater(submitList.get(0).getId());
			} else {
				setWaterStroe(getOrgStore(submitItem.getParamValue()));
			}
		}
	}

	/**
	 * 设置水印 如果经纬度不为空就显示经纬度 否则则显示地址
	 */
	private void linkLocation(int submitId) {
		if (compFunc.getPhotoLocationType() > -1) {
			SubmitItemTempDB itemDB = new SubmitItemTempDB(context);
			List<SubmitItem> itemList = itemDB
					.findSubmitItemBySubmitIdAndType(submitId, 2);
			if (!itemList.isEmpty()) {
				SubmitItem submitItem = itemList.get(0);
				forC(submitItem.getParamValue());
			} else {
				SubmitDB sDB = new SubmitDB(context);
				List<Submit> submitList = sDB.findSubmitByParentId(0);
				setLocation(submitList.get(0).getId());
			}
		}
	}

	@Override
	protected int save(String fileName) {
		SubmitDB sDB = new SubmitDB(context);
		SubmitItemTempDB itemDB = new SubmitItemTempDB(activity);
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
				itemDB.updateSubmitItem(submitItem);
			} else {
				itemDB.insertSubmitItem(submitItem);
			}

		} else {
			Submit submit = new Submit();
			submit.setPlanId(activity.planId);
			submit.setState(0);
			submit.setStoreId(activity.storeId);
			submit.setWayId(activity.wayId);
			submit.setTargetid(activity.targetId);
			submit.setTargetType(activity.menuType);
			if(activity.modType != 0){
				submit.setModType(activity.modType);
			}
			submit.setMenuId(menuId);
			submit.setMenuType(menuType);
			submit.setMenuName(menuName);
			long submitid = sDB.insertSubmit(submit);
			// The return value uses a plain int cast, while the item gets the id through a String
			// conversion; both give the same number for ids within int range.
			submitId = (int) submitid;
			SubmitItem submitItem = new SubmitItem();
			submitItem.setSubmitId(Integer.valueOf("" + submitid));
			submitItem.setParamName(String.valueOf(compFunc.getFuncId()));
			submitItem.setParamValue(fileName);
			submitItem.setType(compFunc.getType());
			submitItem.setIsCacheFun(compFunc.getIsCacheFun());
			itemDB.insertSubmitItem(submitItem);
		}
		return submitId;
	}
}
