/*
 * Checks the user's gold balance before a gift is sent. The background step fetches user details
 * from the API, and the result step compares the balance with the gift price. If the balance is
 * short, it opens the payment screen (only while the progress dialog is still showing) and shows a
 * warning toast. If there is enough gold, it chains into SendGiftTask, which reaches the activity,
 * gift and dialog through this task's owner. On network or session errors it dismisses the dialog
 * and shows a toast, and a session error also opens the login screen.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

final class CoinCheckTask extends AsyncTask{
    final GiftSendClickListener2 owner;

    CoinCheckTask(GiftSendClickListener2 listener) {
        this.owner = listener;
    }

    /**
     * Returns null when either API error is caught, so the caller gets no UserDetail in those
     * cases.
     */
    private UserDetail loadBalance2() {
        UserDetail userDetail = null;
        try {
            userDetail = ApiService.getRefreshRank(owner.holder.activity.app.getLocation());
        } catch (ApiException e) {
            if (owner.holder.activity.progressDialog != null && owner.holder.activity.progressDialog.isShowing()) {
                owner.holder.activity.progressDialog.dismiss();
            }
            Toast.makeText(owner.holder.context,owner.holder.activity.getString(R.string.error_cannot_access_net),Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (ApiError e) {
            if (owner.holder.activity.progressDialog != null && owner.holder.activity.progressDialog.isShowing()) {
                owner.holder.activity.progressDialog.dismiss();
            }
            Toast.makeText(owner.holder.context,owner.holder.activity.getString(R.string.exception_session_out),Toast.LENGTH_LONG).show();
            // An ApiError is handled as an expired session and sends the user to LoginActivity.
            owner.holder.activity.startActivity(new Intent(owner.holder.activity, LoginActivity.class));
            e.printStackTrace();
        }
        return userDetail;
    }


    @Override
    protected final Object doInBackground(Object params[]) {
        return loadBalance2();
    }

    @Override
    protected final void onPostExecute(Object result) {
        UserDetail temp = (UserDetail)result;
        int golds = temp.getGolds();
        Log.d("GiftSendActivity", "goldens:" + golds);
        // Example: 30 golds against a gift price of 50 gives 30 < 50, so the payment path runs.
        // With exactly 50 golds the test fails, and the gift is sent.
        if(golds < owner.item.getGiftPrice()){
            if (owner.holder.activity.progressDialog != null
                    && owner.holder.activity.progressDialog.isShowing()) {
                //创建一个Intent指向下一个Activity并开启它
                Intent intent = new Intent(owner.holder.activity, BestgirlSelectPayActivity.class);
                owner.holder.activity.startActivity(intent);
            }
            Toast.makeText(owner.holder.context,
                    owner.holder.activity.getString(R.string.bestgirl_coins_not_enough),
                    Toast.LENGTH_SHORT).show();
            owner.holder.activity.progressDialog.dismiss();
        }else{
        	// The gift request runs in its own task, so it starts only after the balance check has
        	// passed on the UI thread.
        	new SendGiftTask(this).execute(new Void[0]);
        }
    }
}
