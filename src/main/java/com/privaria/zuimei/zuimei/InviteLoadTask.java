/*
 * Runs a friend search through WeiboApi.postJson in the background, with the stored access token,
 * its secret and the given query. Each entry of the response's data.info array becomes a UserInfo,
 * and the array itself is kept in activity.friendsJson. Afterwards, on the UI thread, the loading
 * view and footer are hidden, and the new users are appended to filteredFriends, which is handed
 * to the adapter.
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

final class InviteLoadTask extends AsyncTask
{
    private InviteTencentSearchWatcher owner;
    private String query;
    /**
     * Filled only on the background thread and read only in onPostExecute, after doInBackground
     * has returned.
     */
    private final ArrayList<UserInfo> found = new ArrayList<UserInfo>();

    InviteLoadTask(InviteTencentSearchWatcher watcher, String query)
    {
        owner = watcher;
        this.query = query;
    }

    private Void fetchInvitees()
    {
        Log.d("InviteTencent", (new StringBuilder("START_INDEX before loading:")).append(owner.activity.count).toString());
        Log.d("InviteTencent", (new StringBuilder("TOTAL_PAGE before loading::")).append(owner.activity.offset).toString());
        String response = WeiboApi.postJson(owner.activity.weiboApi.getStoredAccessToken(), owner.activity.weiboApi.getStoredAccessTokenSecret(), query);
        
        try
        {
            JSONObject entry;
            // A malformed response or a missing data or info key throws JSONException, which is
            // logged; users parsed before the failure are still shown.
            JSONObject data = (new JSONObject(response)).getJSONObject("data");
            JsonWrapper wrapper;
            int length;
            int index;
            owner.activity.friendsJson = data.getJSONArray("info");
            Log.d("InviteTencent", (new StringBuilder("array.length")).append(owner.activity.friendsJson.length()).toString());
            length = owner.activity.friendsJson.length();
            index = 0;
            while(index < length)
            {
                entry = owner.activity.friendsJson.optJSONObject(index);
                UserInfo userinfo = null;
                // An entry that is not an object leaves userinfo null, and that null is still
                // added, so found keeps the array's length and order.
                if(entry != null)
                {
                    userinfo = new UserInfo();
                    wrapper = new JsonWrapper(entry);
                    userinfo.setToken(wrapper.getString("openid"));
                    userinfo.setScreenName(wrapper.getString("nick"));
                    userinfo.setUserNick(wrapper.getString("name"));
                    // A head value h is stored as h followed by /100.
                    userinfo.setUserUrl((new StringBuilder(String.valueOf(wrapper.getString("head")))).append("/100").toString());
                }
                // Kept apart until onPostExecute, where filteredFriends (only appended to, never
                // cleared, so results add to earlier ones) takes them on the UI thread.
                found.add(userinfo);
                index++;
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return fetchInvitees();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        owner.activity.loadingView.setVisibility(View.GONE);
        owner.activity.footerText.setVisibility(View.GONE);
        owner.activity.filteredFriends.addAll(found);
        owner.activity.adapter.setItems(owner.activity.filteredFriends);
    }
}
