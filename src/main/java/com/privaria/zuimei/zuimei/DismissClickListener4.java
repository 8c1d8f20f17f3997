/*
 * A click on the view it is set on dismisses the activity's delete dialog and takes no other
 * action.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissClickListener4 implements View.OnClickListener
{
	private PhotoEditActivity activity;

	DismissClickListener4(final PhotoEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		this.activity.deleteDialog.dismiss();
	}
}
