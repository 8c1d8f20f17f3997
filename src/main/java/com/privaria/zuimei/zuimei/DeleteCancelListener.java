/*
 * Cancel button of the photo delete prompt: it only dismisses the adapter's deleteDialog, so no
 * delete task starts.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener{
	private PhotoAdapter.DeleteClickListener owner;
	
	DeleteCancelListener(PhotoAdapter.DeleteClickListener owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) 
	{
		owner.adapter.deleteDialog.dismiss();
	}
}
