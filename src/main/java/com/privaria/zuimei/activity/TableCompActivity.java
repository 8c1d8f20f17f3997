package com.privaria.zuimei.activity;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.activity.popup.PhotoPopupWindow;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.CameraComp;
import com.privaria.zuimei.comp.PhotoInTableComp;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form of one row of a table control (the controls of the table's id). Its photos are taken
 * as table photos (PhotoInTableComp); confirming hands the row, {funcId: value}, back to the form
 * as the "row" extra.
 */
public class TableCompActivity extends ModuleFuncActivity {

	/** The value of a hidden control of the row: its default value. */
	public String getHiddenValue(Func func) {
		return func.getDefaultValue();
	}

	@Override
	protected void choosePhoto(CameraComp camera, View anchor) {
		PhotoInTableComp photo = new PhotoInTableComp(this, camera.compFunc);
		photoComp = photo;
		photoName = camera.compFunc.getFuncId() + "_" + System.currentTimeMillis() + ".jpg";
		new PhotoPopupWindow(this, photo, photoName).show(anchor);
	}

	@Override
	public void showPreview() {
		int submitId = submitId();
		JSONObject row = new JSONObject();
		try {
			for (SubmitItem item : new SubmitItemDB(this).findSubmitItemBySubmitId(submitId)) {
				row.put(item.getParamName(), item.getParamValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (submitId != 0) {
			new SubmitDB(this).deleteSubmitById(submitId);
		}
		setResult(RESULT_OK, new Intent().putExtra("row", row.toString()));
		finish();
	}
}
