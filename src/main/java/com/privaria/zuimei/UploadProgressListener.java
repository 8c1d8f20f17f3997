package com.privaria.zuimei;

import com.baidu.pcs.BaiduPCSStatusListener;

/**
 * Status listener of one Baidu upload of the share screen; it asks for progress once a second and
 * shows none.
 */
final class UploadProgressListener extends BaiduPCSStatusListener
{
    private ShareToBaidu.UploadTask uploadOwner;

    UploadProgressListener(ShareToBaidu.UploadTask uploadTask)
    {
        uploadOwner = uploadTask;
    }

    @Override
    public final void onProgress(long bytes, long total)
    {
    }

    @Override
    public final long progressInterval()
    {
        return 1000L;
    }
}
