/*
 * Dialog button handler that finishes the given Activity. It ignores which dialog and button
 * fired, so any button it is attached to ends the screen.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener{
	private Activity activity;
	
	FinishDialogListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		activity.finish();
	}
}
