/*
 * When the dialog is cancelled, for example by the back key, dismisses the popular screen's
 * progress dialog.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class PopularCancelListener implements DialogInterface.OnCancelListener{
	
	private BestGirlPopular popular;
	
	PopularCancelListener(BestGirlPopular popular){
		this.popular = popular;
	}
	
	@Override
	public final void onCancel(DialogInterface arg0) 
	{
		popular.progressDialog.dismiss();
	}

}
