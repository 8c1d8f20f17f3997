package com.privaria.zuimei.zuimei.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private BestGirlSimpleRegist activity = null;

	CloseClickListener(BestGirlSimpleRegist paramBestGirlSimpleRegist) {
		this.activity = paramBestGirlSimpleRegist;
	}

	public final void onClick(View paramView) {
		activity.finish();
	}
}
