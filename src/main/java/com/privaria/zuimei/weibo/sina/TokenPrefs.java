/*
 * Stores OAuth values as strings in the private AuthoSharePreference file, one key per method:
 * token, expires_in, remind_in and uid. Each save opens its own editor and calls commit, so the
 * write is synchronous and the returned boolean is the commit result. Saving several values means
 * several separate commits, and if one fails the others are not undone.
 */
package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.content.SharedPreferences;

public final class TokenPrefs 


{

	public static boolean saveToken(Context context, String token)

	{

		SharedPreferences prefs = context

				.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("token", token);

		return editor.commit();

	}

	public static boolean saveExpiresIn(Context context,
			String expiresIn)
	{

		SharedPreferences prefs = context.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("expires_in", expiresIn);

		return editor.commit();

	}

	public static boolean saveRemindIn(Context context,
			String remindIn)
	{

		SharedPreferences prefs = context.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("remind_in", remindIn);

		return editor.commit();

	}

	public static boolean saveUid(Context context, String uid)

	{

		SharedPreferences prefs = context

				.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("uid", uid);

		return editor.commit();

	}

	/**
	 * Returns an empty string, not null, when no token has been saved.
	 */
	public static String getToken(Context context)

	{

		return context.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE)

		.getString("token", "");

	}

}
