/*
 * Click handler for the agreement dialog. It dismisses the dialog and then ticks the agreement
 * check box held by the given AgreementClickListener, so closing the dialog this way counts as
 * accepting the agreement.
 */
package com.privaria.zuimei.zuimei.login;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private Dialog dialog;
	private AgreementClickListener registerPreview = null;

	DismissClickListener(
			AgreementClickListener agreementListener, Dialog agreementDialog) {
		this.registerPreview = agreementListener;
		this.dialog = agreementDialog;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
		if (!this.registerPreview.checkBox.isChecked()) {
			this.registerPreview.checkBox.setChecked(true);
		}
	}
}
