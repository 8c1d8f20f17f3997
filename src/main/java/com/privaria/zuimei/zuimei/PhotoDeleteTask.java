/*
 * Deletes one photo on the server in the background and updates the photo adapter on the UI
 * thread. The owning listener supplies the photo and, through its own owner, the adapter with its
 * context, dialog, item list and account location. A result count of 0 removes the photo locally
 * and refreshes the list; any other count, or a null result from a caught API error, shows the
 * failure message.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.util.ArrayList;
import java.util.List;

final class PhotoDeleteTask extends AsyncTask {
    private DeleteConfirmListener owner;

    PhotoDeleteTask(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    private ConnectionSettings deletePhoto() {
        // The API takes a list of ids; here it holds just the pid of the photo being deleted.
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(owner.owner.photo.getPid()));
        try {
            return ApiService.deleteImages(this.owner.owner.adapter.app.getLocation(), arrayList);
        } catch (ApiException e) {
            e.printStackTrace();
            return null;
        } catch (ApiError e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return deletePhoto();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ConnectionSettings connectionSettings = (ConnectionSettings) obj;
        // The dialog is closed first, so it goes away whether the delete succeeded, failed or
        // errored.
        this.owner.owner.adapter.dialog.dismiss();
        if (connectionSettings == null) {
            Toast.makeText(this.owner.owner.adapter.context, this.owner.owner.adapter.context.getResources().getString(R.string.bestgirl_delete_failed), Toast.LENGTH_SHORT).show();
        } else if (connectionSettings.getCount() == 0) {
            Log.e("PhotoAdapter", "" + connectionSettings.getCount());
            Log.e("PhotoAdapter", connectionSettings.getLabel());
            Toast.makeText(this.owner.owner.adapter.context, this.owner.owner.adapter.context.getResources().getString(R.string.bestgirl_delete_successed), Toast.LENGTH_SHORT).show();
            // The item is removed before syncSelection and notifyDataSetChanged so both see the
            // shortened list.
            this.owner.owner.adapter.items.remove(this.owner.owner.photo);
            this.owner.owner.adapter.syncSelection();
            this.owner.owner.adapter.notifyDataSetChanged();
        } else {
            Log.e("PhotoAdapter", "" + connectionSettings.getCount());
            Log.e("PhotoAdapter", connectionSettings.getLabel());
            Toast.makeText(this.owner.owner.adapter.context, this.owner.owner.adapter.context.getResources().getString(R.string.bestgirl_delete_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
