package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.view.View;

/**
 * The like mark of the details screen: a tap likes the picture shown (LikeThread).
 */
final class LikeClickListener implements View.OnClickListener {

	final BestGirlDetails.LikeHolder holder;

	final Context context;

	LikeClickListener(BestGirlDetails.LikeHolder holder) {
		this.holder = holder;
		this.context = holder.outer.context;
	}

	@Override
	public final void onClick(View v) {
		new LikeThread(this, holder.imageId).start();
	}
}
