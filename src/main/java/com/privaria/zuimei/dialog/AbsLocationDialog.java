/*
 * Base for location dialogs, holding the context, the location result and the button listener
 * given at construction; subclasses build the view, then showLocationDialog decides whether to
 * display it.
 */
package com.privaria.zuimei.dialog;

import android.content.Context;
import android.os.Bundle;

import com.privaria.zuimei.bo.LocationResult;

public abstract class AbsLocationDialog {
	protected LocationResult locationResult;
	protected LocationDialogListener locationDialogListener;
	protected Context mContext;
	public boolean isShowOnResume = false;
	/**
	 * A subclass check clears this to confirm without showing the dialog.
	 */
	public boolean isNeedShowDialog = true;
	public AbsLocationDialog(Context context,LocationResult locationResult,
			LocationDialogListener locationDialogListener){
		this.mContext = context;
		this.locationDialogListener = locationDialogListener;
		this.locationResult = locationResult;
	}
	
	public abstract void initDialogView();
	public abstract void initCheckDialogView(boolean isInDistance,Bundle storeData);
	public abstract void showLocationDialog();
}
