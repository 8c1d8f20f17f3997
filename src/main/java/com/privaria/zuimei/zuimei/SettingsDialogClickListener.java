/*
 * Handles the bind/unbind dialog for the account named by settings.selectedAccount. Item 0
 * dismisses the dialog and starts binding for that service. Item 1 removes the stored credentials
 * and nickname for that service, refreshes the account list and then dismisses the dialog.
 * Accounts are matched by fixed string keys.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener
{
	private Settings settings;
	SettingsDialogClickListener(Settings settings)
	{
		this.settings = settings;
	}
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// selectedAccount must not be null, since equals is called on it in both cases.
		case 0:
			settings.accountDialog.dismiss();
			if (settings.selectedAccount
					.equals("tengxun_weio")) {
				settings.bindTencent();
			} else if (settings.selectedAccount
					.equals("xinlang_weibo")) {
				settings.bindSina();
			} else if (settings.selectedAccount
					.equals("renren_share")) {
				settings.bindRenren();// action Bind 人人
			} else if (settings.selectedAccount
					.equals("huaban_share")) {
				settings.bindHuaban();// action Bind 花瓣
			} else if (settings.selectedAccount
					.equals("baidu_pcs")) {
				settings.bindBaidu();// action Bind 百度
			} else if (settings.selectedAccount
					.equals("qq_zone")) {
				settings.bindQzone();// action Bind q空间
			}
			
			break;
		case 1:
			if (settings.selectedAccount
					.equals("tengxun_weio")) {

				// The cleaner deletes the stored user, clears the rest and is closed, in that
				// order, before the nickname is reset.
				TencentAccountCleaner cleaner = new TencentAccountCleaner(
						settings.appContext);
				cleaner.deleteUser(settings.tencentUser);
				cleaner.clearAll();
				cleaner.close();
				settings.tencentNick = null;

			} else if (settings.selectedAccount
					.equals("xinlang_weibo")) {
				// open must come before deleteAll, and close follows it.
				AccessInfoDao accessDao = new AccessInfoDao(
						settings.appContext);
				accessDao.open();
				accessDao.deleteAll();
				accessDao.close();
				settings.sinaNick = null;

			}else if (settings.selectedAccount
					.equals("huaban_share")) {

				settings.huabanShare.logout();
				settings.huabanNick = null;
			}else if (settings.selectedAccount
					.equals("baidu_pcs")) {
				
				// The token and nickname are removed from the default preferences, then the
				// in-memory copies are cleared through settings.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings.appContext);
				SharedPreferences.Editor sharedPrefEd = preferences.edit();
				sharedPrefEd.remove("BAIDU_TOKEN");
				sharedPrefEd.remove("BAIDU_NICK");
				sharedPrefEd.commit();
				
				settings.clearBaiduToken();
				settings.clearBaiduNick();
			} else if (settings.selectedAccount
					.equals("qq_zone")) {
				Settings.qzoneAuth = null;
				Settings.qzoneNick = null;
				// This clears the whole preferences file named by ApiConstants.prefsName, not just
				// one key, and then resets the static ApiConstants fields to empty strings.
				SharedPreferences authInfo = settings.getSharedPreferences(
						ApiConstants.prefsName, Context.MODE_PRIVATE);
				authInfo.edit().clear().commit();
				ApiConstants.nickName = "";
				ApiConstants.userId = "";
				ApiConstants.accessToken = "";
			}
			// The refresh comes after the removals, so the list shows the account as unbound.
			settings.refreshAccounts();// 刷新选择框
			settings.accountDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
