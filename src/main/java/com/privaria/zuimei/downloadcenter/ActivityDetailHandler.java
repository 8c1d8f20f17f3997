/*
 * Handles load results for the ActivityDetail screen. For 802 it stores the Activity carried in
 * msg.obj and shows its info, and for 1000 it shows a long toast with the no-network string.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.easyplay.bean.rom.Activity;
import com.privaria.zuimei.R;

/**
 * 详情界面展现的handler
 */
final class ActivityDetailHandler extends Handler {
    private ActivityDetail detail;

    ActivityDetailHandler(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Runs before the switch, so every message ends the loading state, including codes that no
        // case matches.
        detail.showProgress(false, null);

        switch (msg.what) {
            case 802:
                detail.activity = (Activity) msg.obj;
                detail.showActivityInfo();
                break;
            case 1000:
                Toast.makeText(detail, detail.getResources().getString(R.string.error_cannot_access_net),
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
