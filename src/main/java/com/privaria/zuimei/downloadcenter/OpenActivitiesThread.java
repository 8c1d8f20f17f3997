/*
 * Fetches the list of open activities from EasyPlayService on a background thread and posts the
 * result to the given Handler. On success it sends what 801 with the List in obj. It sends what
 * 1000 when the call throws or when the service or the list is null.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;

import com.privaria.easyplay.bean.rom.Activity;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.List;

final class OpenActivitiesThread extends Thread {

    private AppListPager owner;
    private Handler handler;

    /**
     * Fixed window: the first 100 entries, starting at offset 0. Neither value is changed after
     * construction.
     */
    private int offset = 0;
    private int limit = 100;

    OpenActivitiesThread(AppListPager owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        EasyPlayService easyPlayService;
        List<Activity> activities;
        try {
            easyPlayService = EasyPlayService.getEasyPlayService("YOUR_EASYPLAY_APP_ID");
            activities = easyPlayService.getOpenActivities(offset, limit);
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

        // A null service or list is reported as failure, the same as an exception.
        Message msg = Message.obtain();
        if (easyPlayService == null || activities == null) {
            msg.what = 1000;
            handler.sendMessage(msg);
        } else {
            msg.what = 801;
            msg.obj = activities;
            handler.sendMessage(msg);
        }
    }
}
