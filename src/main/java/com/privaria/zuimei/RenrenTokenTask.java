package com.privaria.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.weibo.renren.AccessData;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenHttp;
import com.privaria.zuimei.weibo.renren.RenrenUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the Renren sign-in page handed back a token: reads the user's profile, binds the account,
 * then opens the Renren share screen.
 */
final class RenrenTokenTask extends AsyncTask<Void, Void, String> {
    private final ShareImageReceiver receiver;

    RenrenTokenTask(ShareImageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected String doInBackground(Void... params) {
        List<String> paraList = new ArrayList<String>();
        paraList.add("method=users.getInfo");
        paraList.add("v=1.0");
        paraList.add("access_token=" + AccessData.accessToken);
        paraList.add("format=JSON");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("sig", BitmapStore.computeSignature(paraList, "YOUR_RENREN_SECRET_KEY"));
        map.put("method", "users.getInfo");
        map.put("v", "1.0");
        map.put("access_token", AccessData.accessToken);
        map.put("format", "JSON");
        return RenrenHttp.request("http://api.renren.com/restserver.do", map);
    }

    @Override
    protected void onPostExecute(String content) {
        try {
            JSONObject jo = new JSONArray(content).getJSONObject(0);
            RenrenUser user = new RenrenUser();
            user.setUid(jo.getString("uid"));
            user.setName(jo.getString("name"));
            user.setTinyUrl(jo.getString("tinyurl"));
            user.setHeadUrl(jo.getString("headurl"));
            new RenrenAccountCleaner(receiver.image).addAccount(user);
            receiver.image.shareToRenren();
        } catch (JSONException e) {
            e.printStackTrace();
            receiver.image.handler.sendEmptyMessage(5);
        }
    }
}
