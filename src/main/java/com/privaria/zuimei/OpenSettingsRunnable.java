/*
 * Opens the Settings activity from the held context; if no matching activity is found, the
 * exception is swallowed.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

final class OpenSettingsRunnable implements Runnable {
    private Context context;

    OpenSettingsRunnable(Context context) {
        this.context = context;
    }

    public final void run() {
        // The context must be an Activity; any other context throws ClassCastException here.
        final Activity activity = (Activity) context;
        final Intent newIntent = new Intent(activity, Settings.class);
        try {
            activity.startActivity(newIntent);
        } catch (ActivityNotFoundException err) {

        }
    }
}
