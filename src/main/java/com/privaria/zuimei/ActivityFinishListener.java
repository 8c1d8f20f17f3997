/*
 * Dialog button listener that finishes the held activity whenever any button is clicked, whatever
 * the which value is.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishListener implements DialogInterface.OnClickListener
{  
    private Activity activity;
    
    ActivityFinishListener(Activity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
