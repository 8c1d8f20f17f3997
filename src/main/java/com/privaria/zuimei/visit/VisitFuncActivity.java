package com.privaria.zuimei.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privaria.zuimei.activity.ModuleFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.utility.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit form of a store of a visit route (the "bundle" extra of VisitStoreActivity): the
 * controls of its target in VISIT_FUNC. The store control (type 25 shows the store's information,
 * 26 also edits it) opens the store's information. Sending the form from its preview counts a visit
 * of the store.
 */
public class VisitFuncActivity extends ModuleFuncActivity {

	@Override
	protected void showFuncs() {
		super.showFuncs();
		final Func storeFunc = newOrderStoreFunc();
		if (storeFunc != null) {
			Button storeInfo = new Button(this);
			storeInfo.setText(storeFunc.getName());
			storeInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VisitFuncActivity.this, InfoDetailActivity.class);
					intent.putExtra("storeType", storeFunc.getType() == Func.TYPE_STORE_UPDATA ? 2 : 1);
					intent.putExtra("funcName", storeFunc.getName());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			});
			funcLayout.addView(storeInfo, 0);
		}
	}

	@Override
	public List<Func> getFuncList() {
		return new VisitFuncDB(this).findFuncListByTargetid(targetId, true);
	}

	@Override
	public Func getFuncByFuncId(int funcId) {
		return new VisitFuncDB(this).findFuncByFuncId(funcId);
	}

	@Override
	public ArrayList<Func> getOrderFuncList(Integer typeId, int defaultType) {
		return new VisitFuncDB(this).findFuncListByInputOrder(targetId, typeId, defaultType);
	}

	@Override
	public List<Func> getButtonFuncList() {
		return new VisitFuncDB(this).findButtonFuncListReplenish(targetId, bundle.getString("status"));
	}

	@Override
	public Integer[] findFuncListByInputOrder() {
		return new VisitFuncDB(this).findFuncListByInputOrder(targetId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PREVIEW && resultCode == RESULT_OK) {
			VisitStoreDB storeDB = new VisitStoreDB(this);
			VisitStore store = storeDB.findVisitStore(wayId, targetId, storeId, planId);
			if (store != null) {
				store.setSubmitDate(DateUtil.getCurDateTime());
				store.setSubmitNum(store.getSubmitNum() + 1);
				storeDB.updateVisitStoreById(store);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
