package com.privaria.zuimei.weibo.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound Tencent weibo accounts, kept in the users table of UserDatabaseHelper as
 * UserInfoLoadTask fills a UserInfo: token holds the account name, tokenSecret the access token,
 * userName the access token secret, userNick the nick. The tokens of the sign-in itself are
 * WeiboApi's preferences.
 */
public final class TencentAccountCleaner {
	static final String DATABASE = "tencent_users.db";
	private final Context context;
	private final SQLiteDatabase db;
	private String account;

	public TencentAccountCleaner(Context context) {
		this.context = context;
		this.db = new UserDatabaseHelper(context, DATABASE, 1).getWritableDatabase();
	}

	/** The accounts, newest last; with withIcons false the icons stay unread (none are stored). */
	public List<UserInfo> getAccounts(boolean withIcons) {
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor c = db.query("users", new String[] { "userId", "token", "tokenSecret", "userName", "userNick" },
				null, null, null, null, "_id");
		while (c.moveToNext()) {
			UserInfo user = new UserInfo();
			user.setUserId(c.getString(0));
			user.setToken(c.getString(1));
			user.setTokenSecret(c.getString(2));
			user.setUserName(c.getString(3));
			user.setUserNick(c.getString(4));
			list.add(user);
		}
		c.close();
		return list;
	}

	public boolean hasUser(String name) {
		Cursor c = db.query("users", new String[] { "_id" }, "token=?", new String[] { name }, null, null, null);
		boolean has = c.getCount() > 0;
		c.close();
		return has;
	}

	public void addUser(UserInfo user) {
		db.insert("users", null, values(user));
	}

	public void updateUser(UserInfo user) {
		db.update("users", values(user), "token=?", new String[] { user.getToken() });
	}

	public void removeUser(String name) {
		db.delete("users", "token=?", new String[] { name });
	}

	public void deleteUser(UserInfo user) {
		removeUser(user.getToken());
	}

	private static ContentValues values(UserInfo user) {
		ContentValues v = new ContentValues();
		v.put("userId", user.getToken());
		v.put("token", user.getToken());
		v.put("tokenSecret", user.getTokenSecret());
		v.put("userName", user.getUserName());
		v.put("userNick", user.getUserNick());
		return v;
	}

	/** The account that clearAccount removes. */
	public void setAccount(String name) {
		account = name;
	}

	/** Removes the set account, or every account when none is set. */
	public void clearAccount() {
		if (account == null) {
			clearAll();
		} else {
			removeUser(account);
		}
	}

	public void clearAll() {
		db.delete("users", null, null);
	}

	public void clearAccessInfo() {
		clearAll();
	}

	public void clearUserInfo() {
		clearAll();
	}

	/** Forgets the tokens of the sign-in. */
	public void clearTokens() {
		context.getSharedPreferences(ApiConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(ApiConstants.ACCESS_TOKEN).remove(ApiConstants.ACCESS_TOKEN_SECRET)
				.remove(ApiConstants.REQUEST_TOKEN_SECRET).remove(ApiConstants.TOKEN_TIME).commit();
		WeiboApiHolder.getInstance().setAccessToken(null);
		WeiboApiHolder.getInstance().setAccessTokenSecret(null);
	}

	public void clearPreferences() {
		clearTokens();
	}

	/** The access token of the first account, or null. */
	public String getAccessToken() {
		List<UserInfo> list = getAccounts(false);
		return list.isEmpty() ? null : list.get(0).getTokenSecret();
	}

	/** The name (open id) of the first account, or null. */
	public String getOpenId() {
		List<UserInfo> list = getAccounts(false);
		return list.isEmpty() ? null : list.get(0).getToken();
	}

	public void close() {
		db.close();
	}
}
