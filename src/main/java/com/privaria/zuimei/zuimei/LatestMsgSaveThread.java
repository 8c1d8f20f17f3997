/*
 * Saves a list of comment messages through the app's data manager on its own thread, keeping the
 * database write off the caller's thread, and logs the save result.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import java.util.List;

final class LatestMsgSaveThread extends Thread {
    private BestGirlPersonalMsg activity;
    private List msgs;

    LatestMsgSaveThread(BestGirlPersonalMsg activity, List msgs) {
        this.activity = activity;
        this.msgs = msgs;
    }

    @Override
    public final void run() {
        Log.d("BestGirlPersonalMsg", "save latest msg to db :" + BestGirlApp.getDataManager().saveComments(this.msgs));
    }
}
