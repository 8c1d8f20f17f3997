package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	private TabGamesActivity activity;
	private Runnable action;

	ConfirmClickListener(TabGamesActivity activity2, Runnable runnable)
	{
		activity = activity2;
		action = runnable;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int j)
	{
		switch (j)
		{
		// Only the positive button runs the action. Other
		// buttons do nothing here.
		case DialogInterface.BUTTON_POSITIVE:
			if (action != null)
			{
				action.run();
			}
			break;
		}
	}
}
