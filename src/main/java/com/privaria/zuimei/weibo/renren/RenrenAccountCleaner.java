package com.privaria.zuimei.weibo.renren;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound Renren account (one at a time) and its access token, kept in the "renren_account"
 * preferences.
 */
public final class RenrenAccountCleaner {
    private final SharedPreferences prefs;
    private String account;

    public RenrenAccountCleaner(Context context) {
        prefs = context.getSharedPreferences("renren_account", Context.MODE_PRIVATE);
    }

    public List<RenrenUser> getAccounts() {
        List<RenrenUser> list = new ArrayList<RenrenUser>();
        if (prefs.contains("uid")) {
            RenrenUser user = new RenrenUser();
            user.setUid(prefs.getString("uid", null));
            user.setName(prefs.getString("name", null));
            user.setHeadUrl(prefs.getString("head_url", null));
            user.setTinyUrl(prefs.getString("tiny_url", null));
            list.add(user);
        }
        return list;
    }

    public boolean hasAccount(String uid) {
        return uid != null && uid.equals(prefs.getString("uid", null));
    }

    /** Binds the user, with the access token of this session. */
    public void addAccount(RenrenUser user) {
        prefs.edit().putString("uid", user.getUid()).putString("name", user.getName())
                .putString("head_url", user.getHeadUrl()).putString("tiny_url", user.getTinyUrl())
                .putString("access_token", AccessData.accessToken).commit();
    }

    public void updateAccount(RenrenUser user) {
        addAccount(user);
    }

    /** The bound account's token, else this session's. */
    public String getAccessToken() {
        return prefs.getString("access_token", AccessData.accessToken);
    }

    /** The account that clearAccount removes. */
    public void setAccount(String account) {
        this.account = account;
    }

    /** Unbinds the account and forgets the session's token. */
    public void clearAccount() {
        prefs.edit().clear().commit();
        AccessData.accessToken = null;
    }

    public void clearAccessInfo() {
        clearAccount();
    }

    public void clearPreferences() {
        clearAccount();
    }

    /** Forgets the sign-in page's cookies. */
    public void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
    }

    /** Done with the store; the preferences need no closing. */
    public void clear() {
        close();
    }

    public void close() {
    }
}
