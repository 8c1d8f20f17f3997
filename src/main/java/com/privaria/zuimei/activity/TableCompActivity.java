package com.privaria.zuimei.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.activity.popup.PhotoPopupWindow;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.CameraComp;
import com.privaria.zuimei.comp.Component;
import com.privaria.zuimei.comp.HiddenCompInTable;
import com.privaria.zuimei.comp.PhotoInTableComp;
import com.privaria.zuimei.comp.ProductCode;
import com.privaria.zuimei.comp.ProductCodeInTableComp;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.exception.DataComputeException;
import com.privaria.zuimei.func.FuncTreeForTable;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of one row of a table control (the controls of the table's id). Its photos are taken
 * as table photos (PhotoInTableComp) and its product codes in ProductCode's table dialog; confirming computes its formulas over the row's values
 * (FuncTreeForTable) and hands the row, {funcId: value}, back to the form as the "row" extra.
 */
public class TableCompActivity extends ModuleFuncActivity {

	/** The value of a hidden control of the row: its default value. */
	public String getHiddenValue(Func func) {
		return func.getDefaultValue();
	}

	/** A product code of a row is typed or scanned in ProductCode's table dialog. */
	@Override
	protected Component tableComponent(Func func, String value) {
		if (func.getType() == null || func.getType() != Func.TYPE_PRODUCT_CODE) {
			return null;
		}
		final ProductCodeInTableComp code = new ProductCodeInTableComp(this, func);
		code.setValue(value);
		code.getCurrentButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductCode dialog = new ProductCode(TableCompActivity.this, code.getFunc(), null);
				dialog.setProductTableType(ProductCode.TABLE_TYPE_TABLE);
				dialog.productCodeInTable(code, code.value);
			}
		});
		return code;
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
		List<Component> cells = new ArrayList<Component>();
		try {
			for (SubmitItem item : new SubmitItemDB(this).findSubmitItemBySubmitId(submitId)) {
				row.put(item.getParamName(), item.getParamValue());
				HiddenCompInTable cell = new HiddenCompInTable();
				cell.compFunc = getFuncByFuncId(Integer.parseInt(item.getParamName()));
				cell.value = item.getParamValue();
				if (cell.compFunc != null) {
					cells.add(cell);
				}
			}
			for (Func func : getFuncList()) {
				if (func.getDefaultType() != null && func.getDefaultType() == Func.DEFAULT_TYPE_COMPUTER) {
					row.put(String.valueOf(func.getFuncId()), new FuncTreeForTable(this, func, cells).result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataComputeException e) {
			ToastOrder.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (submitId != 0) {
			new SubmitDB(this).deleteSubmitById(submitId);
		}
		setResult(RESULT_OK, new Intent().putExtra("row", row.toString()));
		finish();
	}
}
