package com.privaria.zuimei.database;

import android.content.Context;

/**
 * The controls of the visit forms, in VISIT_FUNC: the same columns and calls as FUNC.
 */
public class VisitFuncDB extends FuncDB {

	public VisitFuncDB(Context context) {
		super(context, "VISIT_FUNC");
	}
}
