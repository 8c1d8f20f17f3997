package com.privaria.zuimei;

import com.umeng.analytics.MobclickAgent;

final class BitmapSaveTask implements Runnable {
	private BitmapSaveHolder holder;

	BitmapSaveTask(BitmapSaveHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {

		if (holder.owner.bitmap != null) {
			// 保存下来
			holder.owner.bitmapStore.store(holder.owner.bitmap);
			holder.owner.savedPath = holder.owner.saveBitmap(holder.owner.saveFolder, holder.owner.fileName, holder.owner.quality);
			MobclickAgent.onEvent(holder.owner.context, "bbsee");
		}
		holder.owner.handler.sendEmptyMessageDelayed(1, 200);
	}
}
