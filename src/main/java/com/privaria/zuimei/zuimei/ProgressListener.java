/*
 * Status listener for a Baidu PCS upload that ignores progress callbacks and reports an interval
 * of 1000 when asked for one.
 */
package com.privaria.zuimei.zuimei;

import com.baidu.pcs.BaiduPCSStatusListener;

/**
 * 上传百度云进度及校验监听器
 * 
 */
final class ProgressListener extends BaiduPCSStatusListener {

	/**
	 * 调用者
	 */
	private ShareToBaidu.UploadRunnable callback;

	ProgressListener(ShareToBaidu.UploadRunnable callback) {
		this.callback = callback;
	}

	@Override
	public final void onProgress(long bytes, long total) {
	}

	/**
	 * 更新百度上传页面耗时
	 */
	@Override
	public final long progressInterval() {
		return 1000;
	}
}
