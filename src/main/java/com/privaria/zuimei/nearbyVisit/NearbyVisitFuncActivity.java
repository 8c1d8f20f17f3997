package com.privaria.zuimei.nearbyVisit;

import com.privaria.zuimei.activity.ModuleFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.FuncDB;

import java.util.List;

/**
 * The visit form of a nearby store (the "bundle" extra: the menu's form as targetId, the store,
 * menuType 7): the form's controls that the data's status lets the user fill.
 */
public class NearbyVisitFuncActivity extends ModuleFuncActivity {

	@Override
	public List<Func> getFuncList() {
		return new FuncDB(this).findNearbyFuncList(targetId, bundle.getString("status"));
	}
}
