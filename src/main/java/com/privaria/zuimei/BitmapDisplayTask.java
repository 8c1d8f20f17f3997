/*
 * Shows a finished filter result on the owner of an ImageFilterThreadThree. When a processed
 * bitmap exists, it updates the card view, records a history entry whose URI becomes pureImageUri,
 * and logs an analytics event. It then sets the image view and sends message 1 after 200 ms.
 */
package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class BitmapDisplayTask implements Runnable {
	private ImageFilterThreadThree holder;

	BitmapDisplayTask(ImageFilterThreadThree holder) {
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
		// Runs even when the bitmap is null, which clears the image view.
		holder.owner.imageView.setImageBitmap(holder.owner.processedBitmap);
		holder.owner.handler.sendEmptyMessageDelayed(1, 200);
	}
}
