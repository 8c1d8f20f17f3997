/*
 * Opens BestGirlShareImage for the browsed user. It passes the local download path derived from
 * the avatar URL as the image file, along with the user name and a fixed promotional message that
 * includes a download link.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	private BestGirlUserBrowse browse;
	ShareClickListener(BestGirlUserBrowse b) {
		browse = b;
	}

	public void onClick(View v) {
		Intent intent = new Intent(browse, BestGirlShareImage.class);
		String userIconPath = CommonUtils.getDownloadPath(browse.avatarUrl);
		intent.putExtra("filePath", userIconPath);
		Log.d("BestGirlUserBrowse", "userIconPath:"+userIconPath);
		intent.putExtra("userName", browse.userName);
		intent.putExtra("message", "我在最美女孩有新动态,快来围观吧！！下载链接：http://cdn.example/app.apk");
		browse.startActivity(intent);
	}
}
