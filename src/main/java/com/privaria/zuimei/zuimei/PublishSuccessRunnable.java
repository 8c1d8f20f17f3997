/*
 * Closes the progress dialog of ExposureSendActivity, shows the success toast and finishes the
 * activity; progressDialog must be set before this runs.
 */
package com.privaria.zuimei.zuimei;

import android.widget.Toast;

final class PublishSuccessRunnable implements Runnable
{
    private ExposureSendActivity activity;    

    PublishSuccessRunnable(ExposureSendActivity activity)
    {
        this.activity = activity;
    }

    @Override
public final void run()
    {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
