/*
 * Sends a gift after the balance check has passed. The background step reads the recipient id from
 * the activity's intent and posts the gift id and price through the API. The result step reports
 * success or failure. All context (activity, gift item, progress dialog) is reached through the
 * CoinCheckTask that started it. Errors are caught in the background, where toasts are posted with
 * runOnUiThread, and an ApiError also opens the login screen.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class SendGiftTask extends AsyncTask {
    
    private CoinCheckTask parentTask;

    SendGiftTask(CoinCheckTask task) {
        this.parentTask = task;
    }

    private ConnectionSettings sendGift2() {
        ConnectionSettings connectionSettings = null;
        Intent intent = parentTask.owner.holder.activity.getIntent();
        Bundle extras = intent.getExtras();
        // Stays 0 when the intent has no extras; Bundle.getInt also returns 0 for a missing key.
        int userId = 0;
        
        if(extras!=null){ 
            userId = extras.getInt("userId");
            Log.d("GiftSendActivity", "userId:" + userId);
        }
        
        try {
            connectionSettings = ApiService.postFlagWithIds(
                    parentTask.owner.holder.activity.app.getLocation(), userId, parentTask.owner.item.getId(), parentTask.owner.item.getGiftPrice());
        } catch (ApiException e) {
            if (parentTask.owner.holder.activity.progressDialog != null && parentTask.owner.holder.activity.progressDialog.isShowing()) {
                parentTask.owner.holder.activity.progressDialog.dismiss();
            }
            // The toast goes through runOnUiThread because this code runs inside doInBackground.
            parentTask.owner.holder.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(parentTask.owner.holder.context,parentTask.owner.holder.activity.getString(R.string.error_cannot_access_net),Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        } catch (ApiError e) {
            if (parentTask.owner.holder.activity.progressDialog != null && parentTask.owner.holder.activity.progressDialog.isShowing()) {
                parentTask.owner.holder.activity.progressDialog.dismiss();
            }
            parentTask.owner.holder.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(parentTask.owner.holder.context,parentTask.owner.holder.activity.getString(R.string.exception_session_out),Toast.LENGTH_LONG).show();
                }
            });
            // An ApiError is handled as an expired session, so the login screen is opened after
            // the toast is posted.
            parentTask.owner.holder.activity.startActivity(new Intent(parentTask.owner.holder.activity, LoginActivity.class));
            e.printStackTrace();
        }
        return connectionSettings;
    }


    @Override
    protected final Object doInBackground(Object params[]) {
        return sendGift2();
    }


    @Override
    protected final void onPostExecute(Object result) {
    	ConnectionSettings temp = (ConnectionSettings) result;
        // The dialog is closed first, so it goes away on every outcome, including the null return.
        if (parentTask.owner.holder.activity.progressDialog.isShowing()) {
            parentTask.owner.holder.activity.progressDialog.dismiss();
        }
        // Null means one of the error branches already reported the problem.
        if (temp == null) {
            return;
        }
        
        // Count 0 logs an analytics event tagged with the price (a price of 50 gives 50gold) and
        // shows the success message.
        if(temp.getCount() == 0){
        	MobclickAgent.onEvent(parentTask.owner.holder.context,"sendgift",parentTask.owner.item.getGiftPrice() + "gold");
        	Toast.makeText(parentTask.owner.holder.context, parentTask.owner.holder.activity.getString(R.string.bestgirl_send_gift_successed),Toast.LENGTH_LONG).show();
        }else if(temp.getCount() == -1){
        	Toast.makeText(parentTask.owner.holder.context, parentTask.owner.holder.activity.getString(R.string.bestgirl_send_gift_failed)+temp.getLabel(),Toast.LENGTH_LONG).show();
        }
    }
}
