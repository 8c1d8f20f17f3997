/*
 * Click handler for one gift in GiftSendActivity's adapter. When the network is available it shows
 * the activity's progress dialog. It then starts a CoinCheckTask for this listener if
 * app.getLocation() returns a non-empty value, and opens LoginActivity if the value is empty or
 * null. Without a network it only shows a network-error toast.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.Gifts;

final class GiftSendClickListener2 implements View.OnClickListener {
    
    final GiftSendActivity.GiftAdapter holder;
    
    final Gifts item;

    GiftSendClickListener2(GiftSendActivity.GiftAdapter holder, Gifts item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        boolean netAvailable = CommonUtils.isNetworkAvailable(holder.context);
        if (netAvailable) {
            // The isShowing check keeps a repeated tap from calling show on a dialog that is
            // already up.
            if (!holder.activity.progressDialog.isShowing()) {
                holder.activity.progressDialog.show();
            }
            String sessionId = holder.activity.app.getLocation();
            // Only a non-empty value starts the coin check, which receives this listener and
            // through it the gift and the adapter.
            if (!"".equals(sessionId) && sessionId != null) {
                CoinCheckTask check_task = new CoinCheckTask(this);
                check_task.execute(new Void[0]);
            } else {
                Intent intent = new Intent(holder.activity, LoginActivity.class);
                holder.activity.startActivity(intent);
            }
        } else {
            Toast.makeText(holder.context, holder.activity.getString(R.string.bestgirl_comment_neterror), Toast.LENGTH_LONG).show();
        }
    }
    
}
