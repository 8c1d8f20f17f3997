/*
 * Fetches one activity record by id from EasyPlayService on a background thread and reports the
 * outcome to the given Handler. Message what 802 carries the fetched Activity in obj. Message what
 * 1000 signals failure, and is sent when the lookup throws or when either the service or the
 * result is null.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;

import com.privaria.easyplay.bean.rom.Activity;
import com.privaria.easyplay.service.EasyPlayService;

final class ActivityLoadThread extends Thread {

    private AppListPager owner;
    private Handler handler;
    private int activityId;

    ActivityLoadThread(AppListPager owner, int activityId, Handler handler) {
        super();
        this.owner = owner;
        this.activityId = activityId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        EasyPlayService easyPlayService;
        Activity activity;
        try {
            easyPlayService = EasyPlayService.getEasyPlayService("YOUR_EASYPLAY_APP_ID");
            activity = easyPlayService.getActivity(activityId);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 1000;
            handler.sendMessage(msg);
            return;
        } catch (Throwable t) {
            // report the failure before passing the error on
            Message msg = Message.obtain();
            msg.what = 1000;
            handler.sendMessage(msg);
            throw t;
        }

        // Each send takes a fresh pooled Message. A null service or null activity is reported the
        // same way as an exception.
        Message msg = Message.obtain();
        if (easyPlayService == null || activity == null) {
            msg.what = 1000;
            handler.sendMessage(msg);
        } else {
            msg.what = 802;
            msg.obj = activity;
            handler.sendMessage(msg);
        }
    }

}
