/*
 * Closes the invite screen's dialog when the attached view is tapped and does nothing else.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class InviteDismissListener implements View.OnClickListener{
	
	private Invite invite;
	
	InviteDismissListener( Invite i ) {
		invite = i ;
	}

	public void onClick(View v) {
		invite.dialog.dismiss();
	}
	
}
