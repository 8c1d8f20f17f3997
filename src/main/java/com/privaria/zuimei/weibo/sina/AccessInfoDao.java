package com.privaria.zuimei.weibo.sina;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class AccessInfoDao

{

	private Context context;

	private DbHelper dbHelper;

	private SQLiteDatabase database;



	public AccessInfoDao(Context paramContext)

	{

		this.context = paramContext;

	}



	/**
	 * Requires open() first, or database is null; returns the new row id, or -1 if the insert
	 * fails.
	 */
	public final long insert(AccessInfo paramInfo)

	{

		ContentValues localContentValues = new ContentValues();

		localContentValues.put("USERID", paramInfo.getUserId());

		localContentValues.put("ACCESS_TOKEN", paramInfo.getAccessToken());

		localContentValues.put("ACCESS_SECRET", paramInfo.getAccessSecret());

		localContentValues.put("NICK_NAME", paramInfo.getNickName());

		return this.database.insert("accessinfo", null, localContentValues);

	}



	/**
	 * Must be called before insert, queryAll, clearAll or deleteAll.
	 */
	public final AccessInfoDao open()

	{

		this.dbHelper = new DbHelper(this.context);

		this.database = this.dbHelper.getWritableDatabase();

		return this;

	}



	/**
	 * Repeated calls skip a database that is already closed.
	 */
	public final void close()

	{

		if ((this.database != null) && (this.database.isOpen()))

			this.database.close();

		if (this.dbHelper != null)

			this.dbHelper.close();

	}



	/**
	 * Never returns null; an empty table gives an empty list. Cursor indices follow
	 * AccessInfoColumns order.
	 */
	public final ArrayList queryAll()

	{

		ArrayList localArrayList = new ArrayList();

		Cursor localCursor = this.database.query("accessinfo", AccessInfoColumns.columns, null,

		null, null, null, null);

		if (localCursor.getCount() > 0)

		{

			localCursor.moveToFirst();

			while (!localCursor.isAfterLast())

			{

				AccessInfo localInfo = new AccessInfo();

				localInfo.setUserId(localCursor.getString(1));

				localInfo.setAccessToken(localCursor.getString(2));

				localInfo.setAccessSecret(localCursor.getString(3));

				localInfo.setNickName(localCursor.getString(4));

				localArrayList.add(localInfo);

				localCursor.moveToNext();

			}

		}

		localCursor.close();

		return localArrayList;

	}



	public final void clearAll()

	{

		this.database.execSQL("delete from accessinfo");

	}



	/**
	 * True only when at least one row was removed; clearAll gives no such result.
	 */
	public final boolean deleteAll()

	{

		return this.database.delete("accessinfo", null, null) > 0;

	}

}
