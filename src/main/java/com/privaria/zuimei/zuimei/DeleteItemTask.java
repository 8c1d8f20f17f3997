/*
 * Deletes one comment from a details screen and updates its list. onPreExecute shows a progress
 * dialog, which is built once and then reused. The background step asks ApiService to delete the
 * comment at the owner's position. onPostExecute removes that row and starts CommentCountTask when
 * the returned count is 0, and otherwise only closes the dialog. API failures post a message to
 * the details handler: 2 for ApiException, and 1 for ApiError, which also opens LoginActivity.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserComment;

final class DeleteItemTask extends AsyncTask {
    final ShareDismissClickListener holder;

    DeleteItemTask(ShareDismissClickListener sharedismissclicklistener) {
        holder = sharedismissclicklistener;
    }

    /**
     * Returns null when either exception is caught, and onPostExecute treats that the same as a
     * failed delete.
     */
    private ConnectionSettings deleteItem() {
        ConnectionSettings connectionsettings = null;
        try {
            Log.d("BestGirlDetailListViewAdapter", (new StringBuilder()).append("position in longclick:").append(holder.owner.position).toString());
            connectionsettings = ApiService.deleteComment(holder.owner.adapter.details.app.getLocation(), ((UserComment)holder.owner.adapter.items.get(holder.owner.position)).getId());
        }
        catch (ApiException apiexception) {
            apiexception.printStackTrace();
            BestGirlApp.pendingMessage = Message.obtain(holder.owner.adapter.details.handler, 2);
            BestGirlApp.pendingMessage.sendToTarget();
            return connectionsettings;
        }
        catch (ApiError apierror) {
            apierror.printStackTrace();
            // An ApiError sends what 1 and also opens the login screen, while an ApiException only
            // sends what 2.
            BestGirlApp.pendingMessage = Message.obtain(holder.owner.adapter.details.handler, 1);
            BestGirlApp.pendingMessage.sendToTarget();
            holder.owner.adapter.details.startActivity(new Intent(holder.owner.adapter.details, LoginActivity.class));
            return connectionsettings;
        }
        return connectionsettings;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return deleteItem();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ConnectionSettings result = (ConnectionSettings) obj;
        // A count of 0 from the delete call counts as success. For example, count 0 removes the
        // row, while count 1 or a null result leaves the list unchanged.
        if (result != null && result.getCount() == 0) {
            // The row index is read from the owner again here, so it must still point at the
            // deleted comment when this runs.
            holder.owner.adapter.items.remove(holder.owner.position);
            holder.owner.adapter.notifyDataSetChanged();
            Log.d("BestGirlDetailListViewAdapter", (new StringBuilder()).append("result:").append(result.getCount()).toString());
            (new CommentCountTask(this)).execute(new Void[0]);
        } else {
            // On success CommentCountTask closes the dialog, so only the failure path closes it
            // here.
            holder.owner.adapter.details.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is created on first use and stored on the details activity, so later deletes
        // reuse it.
        if (holder.owner.adapter.details.progressDialog == null) {
            holder.owner.adapter.details.progressDialog = new Dialog(holder.owner.adapter.details, R.style.bestgirl_dialog);
            View view = holder.owner.adapter.details.getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
            ((TextView)view.findViewById(R.id.message)).setText(R.string.bestgirl_dialog_deleteing);
            // The dialog is made at least 80% of the screen width; for example, a width of 720
            // gives 576.
            view.setMinimumWidth((int)(0.8D * (double)BestGirlMain.screenWidth));
            holder.owner.adapter.details.progressDialog.setContentView(view);
            holder.owner.adapter.details.progressDialog.setCancelable(true);
        }
        holder.owner.adapter.details.progressDialog.show();
    }
}
