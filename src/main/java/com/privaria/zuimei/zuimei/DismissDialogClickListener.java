/*
 * Dismisses the personal message screen's popupDialog on click, so that dialog field must be set
 * before any click.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	private BestGirlPersonalMsg personalMsg;

	DismissDialogClickListener(BestGirlPersonalMsg personalMsg) {
		this.personalMsg = personalMsg;
	}

	@Override
	public final void onClick(View v) {
		this.personalMsg.popupDialog.dismiss();
	}

}
