/*
 * Opens ActivityDetail for a tapped list entry, passing that entry's id as the "activityId" extra.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.view.View;

import com.privaria.easyplay.bean.rom.Activity;

final class ActivityItemClickListener implements View.OnClickListener {
    private TabGamesActivity activity;
    
    ActivityItemClickListener(TabGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer index into activity.activityList set when the row was bound.
        // A missing tag makes this unboxing throw NullPointerException, and a stale index makes
        // get throw.
        int index = (Integer) v.getTag();

                 Intent intent = new Intent();
                //切换Activity类  
                intent.setClass(activity, ActivityDetail.class);
                intent.putExtra("activityId", ((Activity) activity.activityList.get(index)).getId());
                activity.startActivity(intent);
    }
}
