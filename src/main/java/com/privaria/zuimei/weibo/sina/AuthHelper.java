/*
 * Offers two checks used before sharing: whether the device reports an active network, and the
 * first stored AccessInfo, read through a short-lived AccessInfoDao.
 */
package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;

public final class AuthHelper

{

	public static boolean isNetworkAvailable(Context context)

	{

		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))

				.getActiveNetworkInfo() != null;

	}

	/**
	 * Returns null when no account row exists. The finally block closes the DAO on every path,
	 * including the early return.
	 */
	public static AccessInfo getLatestAccessInfo(Context context)
	{

		AccessInfoDao infoDao = new AccessInfoDao(context);

		infoDao.open();

		ArrayList list;

		try

		{

			list = infoDao.queryAll();

			Log.d("InfoHelper", "list.size:" + list.size());

			if (list.size() > 0)

			{

			infoDao.close();

			return (AccessInfo) list.get(0);

			}

		} finally {
			infoDao.close();
		}

		if ((list == null) || (list.size() == 0)) {

			return null;

		}

		return (AccessInfo) list.get(0);

	}

}
