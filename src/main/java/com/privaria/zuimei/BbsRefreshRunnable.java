package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class BbsRefreshRunnable implements Runnable {
	private ImageFilterThreadOne thread;

	BbsRefreshRunnable(ImageFilterThreadOne thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Shows and records the filtered bitmap only when one exists. Message 1 is queued 200 ms
		// later in every case.
		if (thread.owner.processedBitmap != null) {
			thread.owner.cardView.updateBitmap(thread.owner.processedBitmap);
			thread.owner.pureImageUri = thread.owner.pushHistory(thread.owner.recordedActionId,
					thread.owner.cardContent, thread.owner.cardMode);
			MobclickAgent.onEvent(thread.owner.context, "bbsee");
		}
		thread.owner.handler.sendEmptyMessageDelayed(1, 200);
	}
}
