/*
 * When any dialog using this listener is cancelled, the activity's loadingDialog is dismissed,
 * whichever dialog fired.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener
{
	private TabGamesActivity activity;

	DismissOnCancelListener(TabGamesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.loadingDialog.dismiss();
	}
}
