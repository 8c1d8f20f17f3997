/*
 * Acts on the confirmation of a login prompt for an invite channel. It first dismisses the dialog
 * if it is still showing. Option 1 sets up the Sina OAuth client and starts authorization with an
 * Invite.AuthListener, option 2 runs InviteAuthTask for Tencent, and other values do nothing.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;
import android.view.View;

import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

final class InviteOptionClickListener implements View.OnClickListener{
	
	private Invite invite;
	private int option;
	
	InviteOptionClickListener( Invite i, int op ) {
		invite = i ;
		option = op;
	}
	
	public void onClick(View v) {
		
		if( invite.dialog.isShowing() ) {
			invite.dialog.dismiss();
		}
		
		if( option == 1 ) {
			SinaOAuth sina = SinaOAuth.getInstance();
			SinaOAuth.setAppKey("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET");
			sina.setCallbackUrl("http://www.sina.com.cn/");
			sina.authorize( invite, invite.new AuthListener() );
		} else if( option == 2 ) {
			Log.d("Invite","go to tencent authorize");
			new InviteAuthTask( invite ).execute();
		}
		
	}
	
}
