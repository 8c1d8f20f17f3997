/*
 * Closes the activity's authentication dialog if it is open, then starts CameraApp with forAuth
 * set to true and waits for a result under request code 15.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;

import com.privaria.zuimei.CameraApp;
import android.view.View;

final class CameraAuthClickListener implements View.OnClickListener {
    
    private MoreOrMeAcitivity activity;
    
    CameraAuthClickListener(MoreOrMeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
       if(activity.authenticDialog.isShowing()){
    	   activity.authenticDialog.dismiss();
     	}
       Intent intent = new Intent(activity, CameraApp.class);
       intent.putExtra("forAuth", true);
       activity.startActivityForResult(intent, 15);
       
    }
    
}
