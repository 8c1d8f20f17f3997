/*
 * On each broadcast it receives, reads the current time as hour and minute. At minute 30 of an
 * hour not yet reported, it sends the hour and the configured game id through DeviceUtil.report
 * and stores that hour in the activity's startCount.
 */
package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.privaria.zuimei.net.DeviceUtil;

import java.util.Date;

final class TimeTickReceiver extends BroadcastReceiver {
    private TecfaceManagerActivity activity;

    TimeTickReceiver(final TecfaceManagerActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // For example, 2:30 in the afternoon formats as 1430, giving currentTime 14 and
        // intervalTime 30.
        final CharSequence timeStr = DateFormat.format("kkmm", new Date());

        // Builds a two-digit number from the first two characters, e.g. '1' and '4' give 1 × 10 +
        // 4 = 14.
        int currentTime = Integer.parseInt(String.valueOf(timeStr.charAt(0)))
                * 10 + Integer.parseInt(String.valueOf(timeStr.charAt(1)));

        int intervalTime = Integer.parseInt(String.valueOf(timeStr.charAt(2)))
                * 10 + Integer.parseInt(String.valueOf(timeStr.charAt(3)));

        // Report once per hour, at half past
        if (this.activity.startCount != currentTime && intervalTime == 30) {
            DeviceUtil.report(this.activity, Integer.toString(currentTime),
                    this.activity.getString(R.string.config_game_id));
            // Recording the hour stops a second report when another broadcast arrives during the
            // same minute 30.
            this.activity.startCount = currentTime;
        }
    }
}
