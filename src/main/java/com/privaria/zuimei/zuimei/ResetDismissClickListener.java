/*
 * On click, closes the recommend dialog and resets the shared recommendChoice to 0, the same value
 * the radio listener uses when no known button is checked.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.View;

final class ResetDismissClickListener implements View.OnClickListener
{
	private Dialog dialog;
	private RecommendDialogClickListener owner;

	ResetDismissClickListener(final RecommendDialogClickListener owner, final Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.dismiss();
		BestGirlDetails.recommendChoice = 0;
	}
}
