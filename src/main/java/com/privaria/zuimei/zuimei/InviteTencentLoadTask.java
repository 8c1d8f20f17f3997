/*
 * Pages through the friends of activity.userName and appends each new page to the InviteTencent
 * list. The background step requests PAGE_SIZE entries starting at activity.count using the stored
 * token and secret. It then turns data.info into UserInfo objects and advances count and offset.
 * The UI-thread step swaps the loading view for the footer text, decides whether the load-more
 * footer stays, and then adds the new friends and refreshes the adapter.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.zuimei.json.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * AsyncTask that loads the next page of Tencent Weibo friends.
 */
final class InviteTencentLoadTask extends AsyncTask {
    
    private InviteTencent activity;
    
    /**
     * Filled on the background thread and read in onPostExecute, so this task adds to the
     * activity's friends list only from the UI thread.
     */
    private final ArrayList<UserInfo> pendingFriends = new ArrayList<UserInfo>();
    
    InviteTencentLoadTask(InviteTencent activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadInvitePage();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        
        activity.loadingView.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);
        // Fewer than 20 entries is treated as the last page: 12 returned friends hide the footer,
        // while 20 keep it visible for another load. If this load failed to parse, friendsJson
        // still holds the previous page.
        if ((activity.friendsJson != null && activity.friendsJson.length() < 20)
                || activity.loaded) {
            activity.footerView.setVisibility(View.GONE);
        } else {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        
        activity.friends.addAll(pendingFriends);
        activity.adapter.notifyDataSetChanged();
    }
    
    private Void loadInvitePage() {
        Log.d("InviteTencent", "START_INDEX before loading:" + activity.count);
        Log.d("InviteTencent", "TOTAL_PAGE before loading::" + activity.offset);
        
        // The response is parsed as it arrives; a response that is not valid JSON, or that lacks
        // data or info, ends in the JSONException branch.
        String response = WeiboApi.requestJsonPaged(activity.weiboApi.getStoredAccessToken(),
                activity.weiboApi.getStoredAccessTokenSecret(), InviteTencent.PAGE_SIZE, activity.count,
                activity.userName);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dtaObject = jsonObject.getJSONObject("data");
            activity.friendsJson = dtaObject.getJSONArray("info");
            Log.d("InviteTencent", "array.length" + activity.friendsJson.length());
            // offset counts the loaded pages and count is the start index of the next request:
            // with count 0 and 20 entries, count becomes 20 and offset goes up by one. An empty
            // page changes neither.
            if (activity.friendsJson != null && activity.friendsJson.length() > 0) {
                activity.offset++;
                activity.count += activity.friendsJson.length();
                Log.d("InviteTencent", "START_INDEX after loading:" + activity.count);
                Log.d("InviteTencent", "TOTAL_PAGE after loading::" + activity.offset);
                int length = activity.friendsJson.length();
                for (int i = 0; i < length; i++) {
                    // optJSONObject returns null for an entry that is not an object, and
                    // getUserInfo then adds a null element to pendingFriends.
                    JSONObject item = activity.friendsJson.optJSONObject(i);
                    pendingFriends.add(getUserInfo(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse failure, count and offset are unchanged, so the next request asks for
            // the same page again.
            activity.showLoadError();
        }
        
        return null;
    }
    
    private UserInfo getUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        
        UserInfo user = new UserInfo();
        JsonWrapper weibo = new JsonWrapper(json);
        user.setToken(weibo.getString("openid"));
        user.setScreenName(weibo.getString("nick"));
        user.setUserNick(weibo.getString("name"));
        user.setUserUrl(weibo.getString("head") + "/100");
        return user;
    }
    
}
