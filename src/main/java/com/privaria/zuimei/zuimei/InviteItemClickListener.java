/*
 * Routes a tap in the invite list to one of three channels, but only after checking that a local
 * IP address exists; without one it shows a network error toast and nothing else. The switch uses
 * the row id, not the position. Id 0 opens the contact invite screen. Id 1 opens the Sina invite
 * when stored access info exists, and id 2 opens the Tencent invite when a saved account exists.
 * Otherwise ids 1 and 2 call confirmDialog with the login prompt and their own channel number.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import java.util.List;

final class InviteItemClickListener implements AdapterView.OnItemClickListener {
	
	private Invite invite;
	
	InviteItemClickListener( Invite i ) {
		this.invite = i;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String ip = null;
		// A null address is treated as having no network, so no invite screen is opened.
		ip = IpAddressHelper.getLocalIpAddress();
		if( ip == null ) {
			Toast.makeText( 
					invite, 
					R.string.error_cannot_access_net, 
					Toast.LENGTH_LONG ).show();
		} else {
			Log.v("Invite", "id"+id);
			Log.v("Invite", "position"+position);

			switch ( (int)id ) {
			case 0 :{
				//填充邀请好友列表
				Intent intent = new Intent( invite, InviteContact.class );
				invite.startActivity(intent);
				break;
				}
			case 1://判断Sina是否授权
				invite.accessInfo = AuthHelper.getLatestAccessInfo(invite.context);
				Log.d("Invite","accessInfo" + AuthHelper.getLatestAccessInfo(invite));
				if(invite.accessInfo != null){
				Intent intent = new Intent( invite, InviteSina.class );
				intent.putExtra("image_path", invite.imagePath );
				invite.startActivity(intent);
				}else{
					invite.getString(R.string.confirm_invite_title);
					invite.confirmDialog(invite.getString(R.string.confirm_invite_before_login),1);
				}
				break;
			case 2:
				// Only the first account returned is used, and its nickname is passed on as
				// userName.
				List<UserInfo> user_list = invite.userInfoLoader.getAccounts( true );
				Log.d("Invite","user list :"+user_list.size());
				if( !user_list.isEmpty() ) {
					Intent intent = new Intent( invite, InviteTencent.class );
					intent.putExtra("userName",user_list.get(0).getUserNick());
					intent.putExtra("image_path", invite.imagePath );
					invite.startActivity(intent);
				}else{
					invite.getString(R.string.confirm_invite_title);
					invite.confirmDialog(invite.getString(R.string.confirm_invite_before_login),2);
				}
				break;
				default:break;
			}
			
		}
	}

}
