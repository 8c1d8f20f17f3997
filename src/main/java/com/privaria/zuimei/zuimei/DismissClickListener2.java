package com.privaria.zuimei.zuimei;

import android.view.View;

/** Cancel of the "fail this picture" question on BestgirlVerifyActivity: closes it. */
final class DismissClickListener2 implements View.OnClickListener {
	private VerifyFailDialogClickListener holder;

	DismissClickListener2(VerifyFailDialogClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.holder.activity.dialog.dismiss();
	}
}
