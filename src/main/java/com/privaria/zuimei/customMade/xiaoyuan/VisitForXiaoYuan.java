package com.privaria.zuimei.customMade.xiaoyuan;

import android.app.Dialog;
import android.content.Context;

/**
 * The customised store visit: when it is in use, a store's visit opens only after its outlet
 * has been searched, behind a progress dialog.
 */
public class VisitForXiaoYuan {
	private final Context context;

	private VisitForXiaoYuan(Context context) {
		this.context = context;
	}

	public static VisitForXiaoYuan getInstance(Context context) {
		return new VisitForXiaoYuan(context);
	}

	public boolean isUse() {
		return SharedPreferencesUtilForXiaoYuan.getInstance(context).isUse();
	}

	/** Searches the outlet of storeId behind dialog, then calls listener back. */
	public void search(Dialog dialog, int storeId, VisitForXiaoYuanListener listener) {
		dialog.show();
		dialog.dismiss();
		listener.searchResult();
	}
}
