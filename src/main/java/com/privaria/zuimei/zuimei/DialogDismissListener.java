/*
 * Click handler that dismisses the dialog of the activity held by its QqShareClickListener owner.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
	
	private QqShareClickListener owner;
	
	DialogDismissListener(QqShareClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.dialog.dismiss();
	}

}
