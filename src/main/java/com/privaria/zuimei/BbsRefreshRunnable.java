package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class BbsRefreshRunnable implements Runnable {
	private ImageFilterThreadOne thread;

	BbsRefreshRunnable(ImageFilterThreadOne thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Filters only when a source exists. Message 1 is queued 200 ms later in every case,
		// whether or not filtering ran.
		if (thread.owner.filterSource != null) {
			thread.owner.filterProcessor.setSource(thread.owner.filterSource);
			thread.owner.filteredResult = thread.owner.applyFilter(thread.owner.filterStyle,
					thread.owner.filterLevel, thread.owner.filterAmount);
			MobclickAgent.onEvent(thread.owner.appContext, "bbsee");
		}
		thread.owner.refreshHandler.sendEmptyMessageDelayed(1, 200);
	}
}
