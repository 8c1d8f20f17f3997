package com.privaria.zuimei.zuimei.login;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private Dialog dialog;
	private AgreementClickListener registerPreview = null;

	DismissClickListener(
			AgreementClickListener paramBestGirlRegisterPreview, Dialog paramDialog) {
		this.registerPreview = paramBestGirlRegisterPreview;
		this.dialog = paramDialog;
	}

	public final void onClick(View paramView) {
		this.dialog.dismiss();
		if (!this.registerPreview.checkBox.isChecked()) {
			this.registerPreview.checkBox.setChecked(true);
		}
	}
}
