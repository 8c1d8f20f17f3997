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
        // The view's tag must hold an Integer index into activityList. The chosen item's id is
        // passed to ActivityDetail as "activityId".
        int i = (Integer) v.getTag();

                 Intent fenn = new Intent();
                //切换Activity类  
                fenn.setClass(activity, ActivityDetail.class);
                fenn.putExtra("activityId", ((Activity) activity.activityList.get(i)).getId());
                activity.startActivity(fenn);
    }
}
