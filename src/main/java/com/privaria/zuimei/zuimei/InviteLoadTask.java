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
 * Loads invitee search results for the query in the background and hands them to the activity's
 * adapter.
 */
final class InviteLoadTask extends AsyncTask
{
    private InviteTencentSearchWatcher owner;
    private String query;
    private final ArrayList<UserInfo> found = new ArrayList<UserInfo>();

    InviteLoadTask(InviteTencentSearchWatcher invitetencentsearchwatcher, String s)
    {
        owner = invitetencentsearchwatcher;
        query = s;
    }

    private Void fetchInvitees()
    {
        Log.d("InviteTencent", (new StringBuilder("START_INDEX before loading:")).append(owner.activity.count).toString());
        Log.d("InviteTencent", (new StringBuilder("TOTAL_PAGE before loading::")).append(owner.activity.offset).toString());
        // Uses the stored token and secret. The response must be JSON with data.info as an array.
        String s = WeiboApi.postJson(owner.activity.weiboApi.getStoredAccessToken(), owner.activity.weiboApi.getStoredAccessTokenSecret(), query);
        
        try
        {
            JSONObject jsonobject2;
            JSONObject jsonobject = (new JSONObject(s)).getJSONObject("data");
            JsonWrapper jsonwrapper;
            int i;
            int j;
            owner.activity.friendsJson = jsonobject.getJSONArray("info");
            Log.d("InviteTencent", (new StringBuilder("array.length")).append(owner.activity.friendsJson.length()).toString());
            i = owner.activity.friendsJson.length();
            j = 0;
            while(j < i)
            {
                // Entries that are not objects are added as null, which keeps filteredFriends in
                // step with the array positions.
                jsonobject2 = owner.activity.friendsJson.optJSONObject(j);
                UserInfo userinfo = null;
                if(jsonobject2 != null)
                {
                    userinfo = new UserInfo();
                    jsonwrapper = new JsonWrapper(jsonobject2);
                    userinfo.setToken(jsonwrapper.getString("openid"));
                    userinfo.setScreenName(jsonwrapper.getString("nick"));
                    userinfo.setUserNick(jsonwrapper.getString("name"));
                    // The head URL gets "/100" appended, e.g. "x/abc" becomes "x/abc/100".
                    userinfo.setUserUrl((new StringBuilder(String.valueOf(jsonwrapper.getString("head")))).append("/100").toString());
                }
                // Kept apart until onPostExecute, where filteredFriends (only appended to, never
                // cleared, so results add to earlier ones) takes them on the UI thread.
                found.add(userinfo);
                j++;
            }
        }
        catch(JSONException jsonexception)
        {
            // On a parse error, entries added so far stay, and onPostExecute still runs.
            jsonexception.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return fetchInvitees();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        owner.activity.loadingView.setVisibility(View.GONE);
        owner.activity.footerText.setVisibility(View.GONE);
        owner.activity.filteredFriends.addAll(found);
        owner.activity.adapter.setItems(owner.activity.filteredFriends);
    }
}
