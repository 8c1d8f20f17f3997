/*
 * Opens ShareToXinlangWeibo for a result. It passes a fixed invitation message under thisMessage,
 * and the image_path extra from the host activity's intent under thisLarge.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privaria.zuimei.weibo.sina.UserInfo;

final class ShareWeiboListener implements View.OnClickListener {
	private InviteSina.SinaAdapter host;
	private UserInfo user;

	ShareWeiboListener(InviteSina.SinaAdapter sinaAdapter, UserInfo userInfo) {
		this.host = sinaAdapter;
		this.user = userInfo;
	}

	@Override
	public final void onClick(View v) {
		// The message starts with @ followed by the value of user.getAccessToken().
		String msg = "@" + user.getAccessToken() + " 我在参与最美女孩活动,这里有好多美女哦,快来加入吧!下载地址:http://downloads.example/app/Beauty.apk";
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("thisLarge", host.activity.getIntent().getStringExtra("image_path"));// picPath
		bundle.putString("thisMessage", msg);// shareMsg
		intent.putExtras(bundle);
		intent.setClass(host.activity, ShareToXinlangWeibo.class);
		host.activity.startActivityForResult(intent, 0);
	}
}
