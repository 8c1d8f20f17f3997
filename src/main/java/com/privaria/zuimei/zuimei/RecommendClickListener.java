/*
 * On click, closes the recommend dialog and starts a RecommendTask that submits the chosen
 * recommendation in the background.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.View;

final class RecommendClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so the started task can reach the details screen through this owner.
	 */
	final RecommendDialogClickListener owner;
	private Dialog dialog;

	RecommendClickListener(final RecommendDialogClickListener owner, final Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.dismiss();
		new RecommendTask(this).execute(new Integer[0]);
	}
}
