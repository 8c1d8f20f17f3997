/*
 * Handles the publish result for ExposureSendActivity: the progress dialog is closed and the text
 * field is cleared in both cases. A positive what counts as success, sets RESULT_OK with status
 * success and finishes the activity. A what of 0 or less shows the failure toast and leaves the
 * activity open.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class PublishResultHandler extends Handler
{
    private ExposureSendActivity activity;

    PublishResultHandler(ExposureSendActivity activity)
    {
        this.activity = activity;
    }

    @Override
public final void handleMessage(Message message)
    {
        if(activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.contentEdit.setText("");
        if(message.what > 0)
        {
            // The toast, analytics event and LoadExposuresThread need a ready app and a non-empty
            // location, since "".endsWith(x) is true only when x is empty.
            if(activity.app.isReady() && activity.app.getLocation() != null && !"".endsWith(activity.app.getLocation()))
            {
                Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(activity, "shareweibo", "txwb");
                activity.new LoadExposuresThread().start();
            }
            Intent intent = new Intent();
            intent.putExtra("status", "success");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else
        {
            Toast.makeText(activity, activity.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
