/*
 * Click listener that closes the share dialog of the activity reached through the given
 * TxWeiboShareClickListener.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * 分享分发dialog的取消登录监听器（QQ微博）
 */
final class DismissClickListener3 implements View.OnClickListener {

	/**
	 * QQ微博分享点击事件监听器
	 */
	private final TxWeiboShareClickListener txWeiboShareClickListener;

	DismissClickListener3(TxWeiboShareClickListener txWeiboShareClickListener) {
		this.txWeiboShareClickListener = txWeiboShareClickListener;
	}

	@Override
	public final void onClick(View v) {
		txWeiboShareClickListener.activity.dialog.dismiss();
	}
}
