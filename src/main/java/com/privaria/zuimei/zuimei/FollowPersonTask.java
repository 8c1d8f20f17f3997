/*
 * AsyncTask that follows the user whose uid sits on the image detail of tagItems at pageIndex on
 * the details screen. In the background it calls ApiService.followPerson with the app's
 * getLocation() value, that uid and 1. On the UI thread, a non-null result records an analytics
 * event, shows one of two toasts and removes the follow button's click listener. When the call
 * fails, the error is reported through the details handler and the result stays null.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class FollowPersonTask extends AsyncTask {
    
    private BestGirlDetailsTaskClickListener activity;
    
    FollowPersonTask(BestGirlDetailsTaskClickListener activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return this.followPerson();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // A null result means followPerson failed and has already messaged the handler, so nothing
        // further happens here.
        ConnectionSettings item = (ConnectionSettings) result;
        if (item != null) {
            MobclickAgent.onEvent(activity.details.context, "followperson");
            // A count of 0 shows the follow-succeeded text and any other count shows the
            // already-followed text; both outcomes disable the button.
            if(item.getCount() == 0) {
                Toast.makeText(activity.details.context,
                        activity.details.getString(R.string.bestgirl_follow_successed),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.details.context,
                        activity.details.getString(R.string.bestgirl_you_have_followed),
                        Toast.LENGTH_SHORT).show();
            }
            activity.details.followButton.setOnClickListener(null);
        }
    }
    
    private ConnectionSettings followPerson() {
        ConnectionSettings result = null;
        try {
            result = ApiService.followPerson(activity.details.app.getLocation(),
                    ((UserTagItem) activity.details.tagItems.get(activity.details.pageIndex)).getImageDetail().getUid(), 1);
        } catch (ApiException e) {
            e.printStackTrace();
            // An ApiException posts message code 2 to the details handler and keeps that message
            // in BestGirlApp.pendingMessage.
            BestGirlApp.pendingMessage = Message.obtain(activity.details.handler, 2);
            BestGirlApp.pendingMessage.sendToTarget();
        } catch (ApiError e) {
            e.printStackTrace();
            // An ApiError posts code 1 instead and also opens LoginActivity.
            BestGirlApp.pendingMessage = Message.obtain(activity.details.handler, 1);
            BestGirlApp.pendingMessage.sendToTarget();
            Intent intent = new Intent(activity.details, LoginActivity.class);
            activity.details.startActivity(intent);
        }
        
        return result;
    }
    
}
