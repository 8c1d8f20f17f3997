/*
 * Closes the details popup and opens a cancelable recommend dialog whose radio group, cancel
 * button and OK button get listeners that share this instance.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privaria.zuimei.R;

final class RecommendDialogClickListener implements View.OnClickListener {
	final BestGirlDetails details;

	RecommendDialogClickListener(BestGirlDetails details) {
		this.details = details;
	}

	public final void onClick(View v) {
		// The popup is dismissed first so it does not stay above the new dialog.
		this.details.popup.dismiss();
		final Dialog dialog = new Dialog(this.details.context,
				R.style.bestgirl_dialog);
		View view = this.details.getLayoutInflater().inflate(
				R.layout.bestgirl_recommend_dialog, null);
		// The dialog content is kept at least 80% of the screen width; for example, 720 pixels
		// gives 576.
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.80D));
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();

		((RadioGroup) view.findViewById(R.id.detail_recommend_radioGroup))
				.setOnCheckedChangeListener(new RecommendRadioListener(this));

		// The cancel and OK listeners both receive the dialog instance.
		view.findViewById(R.id.bt_cancel).setOnClickListener(
				new ResetDismissClickListener(this, dialog));

		view.findViewById(R.id.bt_ok).setOnClickListener(
				new RecommendClickListener(this, dialog));
	}
}
