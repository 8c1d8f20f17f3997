package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	private TabGamesActivity activity;
	private Runnable action;

	ConfirmClickListener(TabGamesActivity activity, Runnable action)
	{
		this.activity = activity;
		this.action = action;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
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
