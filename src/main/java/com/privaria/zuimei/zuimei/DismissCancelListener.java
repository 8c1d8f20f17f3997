/*
 * When the dialog it listens on is cancelled, dismisses the activity's progress dialog and does
 * nothing else.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{
	private TabApplicationActivity activity;

	DismissCancelListener(final TabApplicationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		this.activity.progressDialog.dismiss();
	}
}
