/*
 * Click handler that closes the details screen's dialog, which it reaches from the ItemHolder
 * through the adapter's details reference.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissClickListener5 implements View.OnClickListener{
	
	private BestGirlDetails.PhotoPageAdapter.ItemHolder owner;
	
	DismissClickListener5(BestGirlDetails.PhotoPageAdapter.ItemHolder owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.adapter.details.dialog.dismiss();
	}

}
