/*
 * On click, starts a DeleteItemTask built from this listener, then closes the details dialog. The
 * task runs asynchronously, so the dialog closes without waiting for it.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ShareDismissClickListener implements View.OnClickListener{
	
	final BestGirlDetails.PhotoPageAdapter.ItemHolder owner;
	
	ShareDismissClickListener(BestGirlDetails.PhotoPageAdapter.ItemHolder owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		
		 DeleteItemTask shareTask = new DeleteItemTask(ShareDismissClickListener.this);

	     shareTask.execute();
	     
		owner.adapter.details.dialog.dismiss();
	}

}
