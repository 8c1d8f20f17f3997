/*
 * Background task that calls getRenrenUserInfo through the holder's settings off the UI thread.
 * When that finishes, it refreshes the settings summaries on the UI thread.
 */
package com.privaria.zuimei;

import android.os.AsyncTask;

final class SettingsLoadTask extends AsyncTask
{
    private SettingsReceiver holder;

    SettingsLoadTask(SettingsReceiver holder)
    {
        this.holder = holder;
    }

    protected final Object doInBackground(Object params[])
    {
        holder.settings.getRenrenUserInfo();
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        holder.settings.updateSummaries();
    }
}
