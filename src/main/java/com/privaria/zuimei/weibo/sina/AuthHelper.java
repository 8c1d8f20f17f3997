package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;

public final class AuthHelper

{

	public static boolean isNetworkAvailable(Context paramContext)

	{

		// True whenever any active network exists; whether that network is actually connected is
		// not checked.
		return ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE))

				.getActiveNetworkInfo() != null;

	}

	/**
	 * Returns the first stored row of accessinfo, or null when the table is empty; the database is
	 * closed on every path.
	 */
	public static AccessInfo getLatestAccessInfo(Context paramContext)
	{

		AccessInfoDao localInfoDao = new AccessInfoDao(paramContext);

		localInfoDao.open();

		ArrayList localArrayList;

		try

		{

			localArrayList = localInfoDao.queryAll();

			Log.d("InfoHelper", "list.size:" + localArrayList.size());

			if (localArrayList.size() > 0)

			{

			localInfoDao.close();

			return (AccessInfo) localArrayList.get(0);

			}

		} finally {
			localInfoDao.close();
		}

		if ((localArrayList == null) || (localArrayList.size() == 0)) {

			return null;

		}

		return (AccessInfo) localArrayList.get(0);

	}

}
