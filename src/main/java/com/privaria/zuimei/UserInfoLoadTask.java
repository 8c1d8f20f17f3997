/*
 * Completes an authorization with a verifier and records the resulting account. doInBackground
 * passes the stored request token, the request token secret and the verifier to syncWeibo. It then
 * fetches user JSON with the stored access token and secret into response. onPostExecute runs on
 * the UI thread, reads data.name and data.nick, records them as the current account in the account
 * manager and then refreshes the summaries.
 */
package com.privaria.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoLoadTask extends AsyncTask
{
    private SettingsReceiver holder;
    private String verifier;
    private String response;

    UserInfoLoadTask(SettingsReceiver holder, String verifier)
    {
    	// response stays null unless doInBackground reaches the request, and onPostExecute parses
    	// whatever is stored here.
    	response = null;
        this.holder = holder;
        this.verifier = verifier;
    }
    
    protected final Object doInBackground(Object params[])
    {
        holder.settings.tengxunAccess.syncWeibo(
                holder.settings.tengxunAccess.getRequestToken(), 
                holder.settings.tengxunAccess.getRequestTokenSecret(), verifier);
        response = WeiboApi.requestJson(holder.settings.tengxunAccess.getStoredAccessToken(), holder.settings.tengxunAccess.getStoredAccessTokenSecret());
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        JSONObject json = null;
        try {
            // A null or malformed response makes the parse throw. The catches below only print the
            // trace, so none of the account updates run.
            json = new JSONObject(response);
            JSONObject data = json.getJSONObject("data");
            if (data.getString("head") != null && !"".equals(data.getString("head")))
                data.getString("head");
            String name = data.getString("name");
            String nick = data.getString("nick");
            // The previous uid is removed before the new name is stored, so after an account
            // switch the old entry does not stay beside the new one.
            if (holder.settings.tengxunUid != null)
                holder.settings.tengxunAccountManager.removeUser(holder.settings.tengxunUid);
            holder.settings.tengxunUid = name;
            holder.settings.tengxunNick = nick;
            UserInfo userinfo = new UserInfo();
            userinfo.setToken(name);
            userinfo.setUserNick(nick);
            userinfo.setTokenSecret(holder.settings.tengxunAccess.getStoredAccessToken());
            userinfo.setUserName(holder.settings.tengxunAccess.getStoredAccessTokenSecret());
            Log.v("Settings", "userName = " + nick);
            // hasUser decides between update and add, so logging in again with the same name
            // replaces that entry rather than adding a second one.
            if (holder.settings.tengxunAccountManager.hasUser(name))
                holder.settings.tengxunAccountManager.updateUser(userinfo);
            else
                holder.settings.tengxunAccountManager.addUser(userinfo);
            holder.settings.updateSummaries();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        catch (Exception e) {
            e.printStackTrace();
        }                                        
        Log.e("Settings", response);
    }

}
