/*
 * Opens ShareToTencentWeibo for one friend row with a prefilled invite message that @-mentions the
 * user's nickname. The image path comes from the inviting activity's own launch intent.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privaria.zuimei.weibo.auth.UserInfo;

final class InviteTencentClickListener implements View.OnClickListener {

	private InviteTencent.TencentAdapter owner;
	private UserInfo user;

	InviteTencentClickListener(InviteTencent.TencentAdapter adapter,UserInfo user ){
		this.owner = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		String uname=user.getUserNick();
		String message="@"+uname+" 我在参与最美女孩活动,这里有好多美女哦,快来加入吧!下载地址:http://cdn.download.example/apps/beauty.apk";
		Intent intent=new Intent();    
    	Bundle bundle=new Bundle();    
    	// The image path is copied from the intent that started inviteTencent and is passed on as
    	// "thisLarge", next to the message as "thisMessage".
    	bundle.putString("thisLarge",owner.inviteTencent.getIntent().getStringExtra("image_path"));   
    	bundle.putString("thisMessage", message);     	
    	intent.putExtras(bundle);    
    	intent.setClass(owner.inviteTencent, ShareToTencentWeibo.class);
    	// Request code 0 sends the share screen's result back to inviteTencent's onActivityResult.
    	owner.inviteTencent.startActivityForResult(intent,0);  
	}
}
