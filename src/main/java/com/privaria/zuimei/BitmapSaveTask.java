/*
 * Does the same steps as the display task but never touches the image view. With a processed
 * bitmap, it refreshes the card view, stores the history URI in pureImageUri and logs an event. It
 * always ends by sending message 1 after 200 ms.
 */
package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class BitmapSaveTask implements Runnable {
	private ImageFilterThreadFour holder;

	BitmapSaveTask(ImageFilterThreadFour holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {

		if (holder.owner.processedBitmap != null) {
			// 保存下来
			holder.owner.cardView.updateBitmap(holder.owner.processedBitmap);
			holder.owner.pureImageUri = holder.owner.pushHistory(holder.owner.recordedActionId, holder.owner.cardContent, holder.owner.cardMode);
			MobclickAgent.onEvent(holder.owner.context, "bbsee");
		}
		holder.owner.handler.sendEmptyMessageDelayed(1, 200);
	}
}
