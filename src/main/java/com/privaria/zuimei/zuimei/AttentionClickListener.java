/*
 * Reacts to the follow button by making it unclickable and showing a short toast saying the user
 * is already followed.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;

/***
 * 关注按钮的OnClickListener实现类。
 * <p>目前只用来显示提示，已关注。
 * @see BestGirlUserBrowse
 */
final class AttentionClickListener implements View.OnClickListener {
	private BestGirlUserBrowse browse;
	AttentionClickListener(BestGirlUserBrowse b) {
		browse = b;
	}

	public void onClick(View v) {
		browse.markButton.setClickable(false);
		// Show a toast notification
		synchronized (BestGirlUserBrowse.toastLock) {
			if (browse.toast != null) {
				browse.toast.cancel();
			}

			browse.toast = Toast.makeText(browse.context, browse.getString(R.string.bestgirl_you_have_followed),
					Toast.LENGTH_SHORT);
			browse.toast.show();
		}
	}
}
