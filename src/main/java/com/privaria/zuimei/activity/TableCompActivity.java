package com.privaria.zuimei.activity;

import com.privaria.zuimei.bo.Func;

/**
 * The form of one row of a table control.
 */
public class TableCompActivity extends ModuleFuncActivity {

	/** The value of a hidden control of the row: its default value. */
	public String getHiddenValue(Func func) {
		return func.getDefaultValue();
	}
}
