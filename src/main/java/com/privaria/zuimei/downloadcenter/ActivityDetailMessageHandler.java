/*
 * Drives the attend flow on the ActivityDetail screen after login. Code 1 checks the activity's
 * preconditions and then calls attendActivity, 0 shows a login-failed toast, and 3 and 4 show the
 * attend-succeeded and attend-failed toasts. Any other code is ignored.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;

/**
 * 登陆界面展现的handler
 */
final class ActivityDetailMessageHandler extends Handler {
    private ActivityDetail detail;

    ActivityDetailMessageHandler(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Log.e("", "getActivityType: " + detail.activity.getActivityType());
                // Type 1 needs the package named by the activity's app to be installed. When it is
                // missing, an install prompt is shown and the break skips attendActivity.
                if (detail.activity.getActivityType() == 1) { // download
                    Log.e("", "getAppName: " + detail.activity.getApp().getPackageName());
                    if (!detail.isPackageInstalled(detail.activity.getApp().getPackageName())) {
                        detail.showInstallPrompt();
                        break;
                    }
                } else if (detail.activity.getActivityType() == 3 && !detail.sessionReady) {
                    Intent intent = new Intent(detail, GameUserEdit.class);
                        intent.putExtra("sayInputPhone", 1);
                        detail.startActivityForResult(intent, 2);
                    break;
                }

                // Reached by type 1 when the app is installed, by type 3 with a ready session, and
                // by every other type.
                detail.attendActivity();

                break;
            case 0:
                Toast.makeText(detail, "登录失败！", Toast.LENGTH_SHORT).show();

                break;
            case 3:
                Toast.makeText(detail, detail.getString(R.string.download_attend_activity_successed),
                        Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(detail, detail.getString(R.string.download_attend_activity_failed),
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
