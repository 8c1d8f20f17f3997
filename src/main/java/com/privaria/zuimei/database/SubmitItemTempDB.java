package com.privaria.zuimei.database;

import android.content.Context;

/**
 * The values of a link form while it is open (SUBMITITEM_TEMP): the same columns and calls as
 * SUBMIT_ITEM.
 */
public class SubmitItemTempDB extends SubmitItemDB {

	public SubmitItemTempDB(Context context) {
		super(context, "SUBMITITEM_TEMP");
	}

	/** Drops the open link form's values of form submitId. */
	public void deleteTempSubmitItem(int submitId) {
		deleteSubmitItemBySubmitId(submitId);
	}
}
