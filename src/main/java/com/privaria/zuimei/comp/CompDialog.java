package com.privaria.zuimei.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.spinner.SingleSpinnerComp;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;

import java.util.HashMap;
import java.util.Map;

/**
 * A control of a form shown in a dialog (product code, single choice): confirm keeps the
 * control's value in the form's draft. The bundle names the form: planId, wayId, storeId,
 * targetId, targetType (menuType when absent), isLink, the replenish bundle of values to show,
 * and orgMap, the org level of each org control. From the history list (isTableHistory) the
 * draft is already written and no dialog is shown.
 */
public class CompDialog extends Component {
	public Dialog dialog;
	public Bundle replenish;
	public boolean isHaveValue;
	private Context context;
	private Bundle bundle;
	private Component comp;

	public CompDialog(Context context, Func func, Bundle bundle) {
		this.context = context;
		this.bundle = bundle == null ? new Bundle() : bundle;
		this.compFunc = func;
		this.param = func.getFuncId();
		putData(func.getType(), optInt("wayId"), optInt("planId"), optInt("storeId"), optInt("targetId"),
				this.bundle.containsKey("targetType") ? optInt("targetType") : optInt("menuType"));
		isLink = this.bundle.getBoolean("isLink", false);
		replenish = this.bundle.getBundle("replenish");
	}

	private Integer optInt(String key) {
		return bundle.containsKey(key) ? Integer.valueOf(bundle.getInt(key)) : null;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getOrgMap() {
		Map<String, String> map = (Map<String, String>) bundle.getSerializable("orgMap");
		return map == null ? new HashMap<String, String>() : map;
	}

	@Override
	public View getObject() {
		if (bundle.getBoolean("isTableHistory", false)) {
			return null;
		}
		View view = View.inflate(context, R.layout.comp_dialog, null);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.ll_compDialog);
		int funcType = compFunc.getType() == null ? 0 : compFunc.getType();
		if (funcType == Func.TYPE_PRODUCT_CODE) {
			comp = new ProductCode(context, compFunc, this);
		} else {
			SingleSpinnerComp spinner = new SingleSpinnerComp(context, compFunc, null, null, this, null);
			spinner.setCompDialog(this);
			spinner.setInitData();
			comp = spinner;
		}
		comp.putData(compFunc.getType(), wayId, planId, storeId, targetid, targetType);
		comp.isLink = isLink;
		content.addView(comp.getObject());
		dialog = new Dialog(context, R.style.transparentDialog);
		((Button) view.findViewById(R.id.comp_dialog_confirmBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				dialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.comp_dialog_cancelBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		return view;
	}

	/** Keeps the control's value as the value of compFunc in the form's draft, made when there is none. */
	public void save() {
		if (comp != null) {
			value = comp.value;
		}
		isHaveValue = !TextUtils.isEmpty(value);
		SubmitDB submitDB = new SubmitDB(context);
		int submitId = submitDB.selectSubmitIdNotCheckOut(planId, wayId, storeId, targetid, targetType, 0);
		if (submitId == 0) {
			Submit submit = new Submit();
			submit.setPlanId(planId);
			submit.setWayId(wayId);
			submit.setStoreId(storeId);
			submit.setTargetid(targetid);
			submit.setTargetType(targetType);
			submit.setMenuType(targetType);
			submit.setState(0);
			submitId = (int) submitDB.insertSubmit(submit);
		}
		SubmitItemDB itemDB = isLink ? new SubmitItemTempDB(context) : new SubmitItemDB(context);
		SubmitItem item = new SubmitItem();
		item.setSubmitId(submitId);
		item.setParamName(String.valueOf(compFunc.getFuncId()));
		item.setParamValue(value == null ? "" : value);
		item.setType(compFunc.getType());
		item.setIsCacheFun(compFunc.getIsCacheFun());
		if (itemDB.findIsHaveParamName(item.getParamName(), submitId)) {
			itemDB.updateSubmitItem(item, false);
		} else {
			itemDB.insertSubmitItem(item, false);
		}
	}

	@Override
	public void setIsEnable(boolean isEnable) {
	}
}
