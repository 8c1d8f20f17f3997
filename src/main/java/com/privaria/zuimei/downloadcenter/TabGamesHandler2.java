/*
 * Receives activity-list results for TabGamesActivity. Code 801 stores the list from msg.obj and
 * shows it, and 1000 reports a load failure.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.R;

import java.util.List;

final class TabGamesHandler2 extends Handler {
    private TabGamesActivity activity;

    TabGamesHandler2(TabGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 801:
                activity.activityList = (List) msg.obj;
                TabGamesActivity.showActivities(activity);
                break;
            case 1000:
                // The failure toast appears only on page 1; failures on later pages stay silent
                // and the items already shown remain.
                if (activity.currentPage == 1) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.load_failed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Runs for every message, so the loading flag and indicator are reset after success,
        // failure or an unknown code.
        if (activity.activitiesLoading) {
            activity.activitiesLoading = false;
            TabGamesActivity.setLoadingVisible(activity, false);
        }
    }
}
