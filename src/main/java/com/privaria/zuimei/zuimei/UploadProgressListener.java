/*
 * Status listener for a Baidu PCS upload that does nothing with progress reports.
 */
package com.privaria.zuimei.zuimei;

import com.baidu.pcs.BaiduPCSStatusListener;

final class UploadProgressListener extends BaiduPCSStatusListener
{
    private BestGirlUploadActivity.BaiduUploadThread uploadOwner;

    UploadProgressListener(BestGirlUploadActivity.BaiduUploadThread baiduUploadThread)
    {
        uploadOwner = baiduUploadThread;
    }

        @Override
	public final void onProgress(long bytes, long total)
	{
	}

	@Override
	public final long progressInterval()
	{
		// The interval given to the library; because onProgress is empty, nothing happens at each
		// report.
		return 1000L;
	}
}
