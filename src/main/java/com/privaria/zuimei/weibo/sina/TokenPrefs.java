package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.content.SharedPreferences;

public final class TokenPrefs 


{

	/**
	 * Every value shares the private "AuthoSharePreference" file; commit writes synchronously and
	 * returns false if the write fails.
	 */
	public static boolean saveToken(Context paramContext, String paramString)

	{

		SharedPreferences localSharedPreferences = paramContext

				.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor.putString("token", paramString);

		return localEditor.commit();

	}

	/**
	 * Stored as the raw string received, not converted to a number or absolute time.
	 */
	public static boolean saveExpiresIn(Context paramContext,
			String paramString)
	{

		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor.putString("expires_in", paramString);

		return localEditor.commit();

	}

	public static boolean saveRemindIn(Context paramContext,
			String paramString)
	{

		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor.putString("remind_in", paramString);

		return localEditor.commit();

	}

	public static boolean saveUid(Context paramContext, String paramString)

	{

		SharedPreferences localSharedPreferences = paramContext

				.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor.putString("uid", paramString);

		return localEditor.commit();

	}

	/**
	 * Returns "" rather than null when no token was ever saved.
	 */
	public static String getToken(Context paramContext)

	{

		return paramContext.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE)

		.getString("token", "");

	}

}
