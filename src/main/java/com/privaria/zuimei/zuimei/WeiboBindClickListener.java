/*
 * Toggles the Tencent Weibo binding from the share dialog. It first closes the dialog if it is
 * showing. When a token exists, it clears the stored tokens and user info; otherwise it opens the
 * Settings screen.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.Settings;
import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;

/**
 * 分享分发dialog的绑定与解绑监听器（QQ微博）
 */
final class WeiboBindClickListener implements View.OnClickListener {

	/**
	 * QQ微博分享点击事件监听器
	 */
	private final TxWeiboShareClickListener txWeiboShareClickListener;

	WeiboBindClickListener(TxWeiboShareClickListener txWeiboShareClickListener) {
		this.txWeiboShareClickListener = txWeiboShareClickListener;
	}

	@Override
	public final void onClick(View v) {
		if (txWeiboShareClickListener.activity.dialog.isShowing()) {
			txWeiboShareClickListener.activity.dialog.dismiss();
		}

		// 如果已登录，现在要解绑
		if (txWeiboShareClickListener.activity.hasTxWeiboToken()) {
			TencentAccountCleaner tencentAccountCleaner = new TencentAccountCleaner(
					txWeiboShareClickListener.activity);
			tencentAccountCleaner.clearTokens();
			tencentAccountCleaner.clearUserInfo();
			// The static copy is nulled too, so it does not keep the old token, and the share
			// button then shows its invalid image.
			ApiConstants.txWeiboToken = null;
			txWeiboShareClickListener.shareButton.setBackgroundResource(
					R.drawable.bestgirl_upload_share_tx_weibo_invalid);
		} else if (!txWeiboShareClickListener.activity.hasTxWeiboToken()) {

			Intent intent = new Intent(txWeiboShareClickListener.activity, Settings.class);
			txWeiboShareClickListener.activity.startActivity(intent);

		}
	}
}
