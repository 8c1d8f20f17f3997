/*
 * Opens BestGirlUserBrowse for the user attached to one entry, passing the user's uid as the "ID"
 * extra and starting the activity from the adapter's context.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

/**
 * 进入用户页面的点击事件，传入id
 *
 */
final class ProfileClickListener implements View.OnClickListener
{
	private PrivateMessageAdapter holder;
	private UserPrivateMsg user;
	ProfileClickListener(PrivateMessageAdapter holder, UserPrivateMsg user)
	{
		this.holder = holder;
		this.user = user;
	}
	@Override
	public final void onClick(View v) 
	{
		Intent iProfile = new Intent(holder.context,BestGirlUserBrowse.class);
		iProfile.putExtra("ID", user.getUid());
		holder.context.startActivity(iProfile);
	}
}
