/*
 * Handles the two-item choice dialog for the account selected in settings. Item 0 dismisses the
 * dialog and starts the login flow for the selected service. Item 1 erases that service's stored
 * credentials, clears its cached nickname or avatar, refreshes the summaries and dismisses the
 * dialog. selectedKey must be set before the dialog is shown, because each branch calls equals on
 * it.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;

final class SettingsUnbindListener implements DialogInterface.OnClickListener {
	private Settings settings;

	SettingsUnbindListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			settings.weiboSelectDialog.dismiss();
			// A key matching none of the four services still dismisses the dialog but starts no
			// login.
			if (settings.selectedKey.equals("tengxun_weio")) {
				settings.startTengxunLogin();
			} else if (settings.selectedKey.equals("xinlang_weibo")) {
				settings.startSinaLogin(); // 新浪登录
			} else if (settings.selectedKey.equals("renren_share")) {
				settings.startRenrenLogin(); // 人人登录
			} else if (settings.selectedKey.equals("baidu_pcs")) {
				settings.startBaiduLogin();
			}
			break;
		case 1:
			if (settings.selectedKey.equals("tengxun_weio")) {
				// clean account
				TencentAccountCleaner cleaner = new TencentAccountCleaner(
						settings.mContext);
				cleaner.setAccount(settings.tengxunUid);
				cleaner.clearAccount();
				cleaner.close();
				settings.tengxunNick = null;
			} else if (settings.selectedKey.equals("xinlang_weibo")) {
				AccessInfoDao dao = new AccessInfoDao(settings.mContext);
				dao.open();
				dao.deleteAll();
				dao.close();
				settings.sinaNick = null;
			} else if (settings.selectedKey.equals("renren_share")) {
				RenrenAccountCleaner renrenCleaner = new RenrenAccountCleaner(
						settings.mContext);
				renrenCleaner.setAccount(settings.renrenAvatar);
				renrenCleaner.clearAccount();
				renrenCleaner.close();
				settings.updateRenrenAvatar();
			} else if (settings.selectedKey.equals("baidu_pcs")) {
				// Baidu credentials are held under two keys in the default shared preferences, so
				// removing both and committing unbinds that account.
				SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
						settings.mContext).edit();
				e.remove("BAIDU_TOKEN");
				e.remove("BAIDU_NICK");
				e.commit();
				settings.clearBaiduNick();
				settings.updateBaiduNick();
			}
			settings.updateSummaries();
			settings.weiboSelectDialog.dismiss();
			break;
		}
	}
}
