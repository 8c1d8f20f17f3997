/*
 * Sends a verifyUser request off the UI thread for the item at holder.position, with
 * holder.status. Back on the UI thread, when the returned settings report a count of 0, it removes
 * that item and its id from the activity's lists and refreshes the adapter. It then closes the
 * loading dialog, which onPreExecute showed, and any open dialog.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class DeleteVerifyTask extends AsyncTask
{
    private BestgirlVerifyActivity.VerifyClickListener holder;
    
    DeleteVerifyTask(BestgirlVerifyActivity.VerifyClickListener verifyclicklistener)
    {
        holder = verifyclicklistener;
    }

    private ConnectionSettings requestDelete()
    {
        ConnectionSettings connectionsettings = null;
        try
        {
            Log.d("BestgirlVerifyActivity", (new StringBuilder("position:")).append(holder.position).toString());
            // holder.position is read again in onPostExecute, so it must still point at the same
            // item when the request finishes.
            connectionsettings = ApiService.verifyUser(((UserTagItem)holder.activity.items.get(holder.position)).getUid(), holder.status);
        }
        catch(ApiException apiexception) {
            // On failure the message with what 2 is kept in BestGirlApp.pendingMessage as well as
            // sent, and null is returned, so onPostExecute removes nothing but still closes the
            // dialogs.
            apiexception.printStackTrace();
            (BestGirlApp.pendingMessage = Message.obtain(holder.activity.dataManager, 2)).sendToTarget();
        }
        return connectionsettings;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return requestDelete();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        ConnectionSettings connectionsettings = (ConnectionSettings)result;
        if(connectionsettings != null && connectionsettings.getCount() == 0)
        {
        	// items and itemIds are removed at the same index so the two lists stay aligned.
        	holder.activity.items.remove(holder.position);
        	holder.activity.itemIds.remove(holder.position);
        	holder.activity.adapter.notifyDataSetChanged();
        }
        if(holder.activity.loadingDialog != null)
        	holder.activity.loadingDialog.dismiss();
        if(holder.activity.dialog != null)
        {
        	holder.activity.dialog.dismiss();
        	holder.activity.dialog = null;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        if(holder.activity.loadingDialog != null)
        	holder.activity.loadingDialog.show();
    }


}
