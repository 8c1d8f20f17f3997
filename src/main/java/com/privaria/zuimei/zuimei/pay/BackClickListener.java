package com.privaria.zuimei.zuimei.pay;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private BestgirlSelectPayActivity activity = null;

	BackClickListener(BestgirlSelectPayActivity paramBestgirlSelectPayActivity) {
		this.activity = paramBestgirlSelectPayActivity;
	}

	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
