package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.order3.Order3MainActivity;
import com.privaria.zuimei.order3.send.Order3SendActivity;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a module (its controls in FUNC), opened with the "bundle" extra that names it.
 */
public class ModuleFuncActivity extends AbsFuncActivity {
	/** The request of the preview (an id would not fit the 16 bits a request code may use). */
	protected static final int PREVIEW = 1;

	@Override
	public List<Func> getFuncList() {
		return new FuncDB(this).findFuncListByTargetid(targetId, true);
	}

	@Override
	public Func getFuncByFuncId(int funcId) {
		return new FuncDB(this).findFuncByFuncId(funcId);
	}

	@Override
	public ArrayList<Func> getOrderFuncList(Integer typeId, int defaultType) {
		return new FuncDB(this).findFuncListByInputOrder(targetId, typeId, defaultType);
	}

	@Override
	public List<Func> getButtonFuncList() {
		return new FuncDB(this).findButtonFuncListReplenish(targetId, bundle.getString("status"));
	}

	@Override
	public Integer[] findFuncListByInputOrder() {
		return new FuncDB(this).findFuncListByInputOrder(targetId);
	}

	@Override
	protected void intoLink(Bundle linkBundle) {
		startActivity(new Intent().setClassName(this, "com.privaria.zuimei.activity.LinkFuncActivity").putExtra("bundle", linkBundle));
	}

	/** Order3 (the order menu of the one-key order) for the form's store, as its order2 control opens order2. */
	@Override
	protected void threeOrder(Func func) {
		orderStore(Order3MainActivity.class);
	}

	/** The dispatch of order3's orders for the form's store, as its order2 control opens order2. */
	@Override
	protected void threeOrderSend(Func func) {
		orderStore(Order3SendActivity.class);
	}

	/**
	 * Opens screen for the store chosen in the form's store control, or without one the form's own
	 * store (a visit's); without a store the order2 control's toast.
	 */
	private void orderStore(Class<?> screen) {
		Func storeFunc = newOrderStoreFunc();
		OrgStore chosen = storeFunc == null ? null : chosedNewOrderStore(storeFunc);
		Integer store = chosen != null ? Integer.valueOf(chosen.getStoreId()) : storeId;
		if (store != null) {
			startActivity(new Intent(this, screen).putExtra("storeId", String.valueOf(store)));
		} else if (storeFunc == null) {
			ToastOrder.makeText(this, R.string.toast_one4, Toast.LENGTH_SHORT).show();
		} else {
			ToastOrder.makeText(this, getString(R.string.toast_one3) + storeFunc.getName(), Toast.LENGTH_SHORT).show();
		}
	}

	/** The store chosen in the form's store control, or without a choice the form's own store (a visit's). */
	@Override
	protected OrgStore chosedNewOrderStore(Func newOrderStoreFunc) {
		SubmitItem item = submitId() == 0 ? null : new SubmitItemDB(this).findSubmitItemBySubmitIdAndFuncId(submitId(), newOrderStoreFunc.getFuncId());
		String chosen = item != null && !TextUtils.isEmpty(item.getParamValue()) ? item.getParamValue() : storeId == null ? null : String.valueOf(storeId);
		return chosen == null ? null : new OrgStoreDB(this).findOrgStoreByStoreId(chosen);
	}

	/** Opens the preview of the draft, which the preview sends or keeps. */
	@Override
	public void showPreview() {
		Intent intent = new Intent(this, FuncDetailActivity.class);
		intent.putExtra("submitId", draftId());
		intent.putExtra("targetId", targetId);
		intent.putExtra("menuType", menuType);
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PREVIEW && resultCode == RESULT_OK) {
			finish();
		}
	}
}
