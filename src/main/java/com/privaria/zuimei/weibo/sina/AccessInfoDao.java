/*
 * Reads and writes AccessInfo rows in the accessinfo table of the database that DbHelper creates.
 * Callers must call open before any other method, because open is what sets the database field,
 * and must call close when done. Each open builds a fresh helper.
 */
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



	public AccessInfoDao(Context context)

	{

		this.context = context;

	}



	/**
	 * Adds a new row even if the same user is already stored, since the table has no unique key.
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public final long insert(AccessInfo info)

	{

		ContentValues values = new ContentValues();

		values.put("USERID", info.getUserId());

		values.put("ACCESS_TOKEN", info.getAccessToken());

		values.put("ACCESS_SECRET", info.getAccessSecret());

		values.put("NICK_NAME", info.getNickName());

		return this.database.insert("accessinfo", null, values);

	}



	public final AccessInfoDao open()

	{

		this.dbHelper = new DbHelper(this.context);

		this.database = this.dbHelper.getWritableDatabase();

		return this;

	}



	public final void close()

	{

		if ((this.database != null) && (this.database.isOpen()))

			this.database.close();

		if (this.dbHelper != null)

			this.dbHelper.close();

	}



	/**
	 * Returns every row as an AccessInfo, or an empty list when the table is empty. Indexes 1 to 4
	 * follow the order of AccessInfoColumns.columns.
	 */
	public final ArrayList queryAll()

	{

		ArrayList list = new ArrayList();

		Cursor cursor = this.database.query("accessinfo", AccessInfoColumns.columns, null,

		null, null, null, null);

		if (cursor.getCount() > 0)

		{

			cursor.moveToFirst();

			while (!cursor.isAfterLast())

			{

				AccessInfo info = new AccessInfo();

				info.setUserId(cursor.getString(1));

				info.setAccessToken(cursor.getString(2));

				info.setAccessSecret(cursor.getString(3));

				info.setNickName(cursor.getString(4));

				list.add(info);

				cursor.moveToNext();

			}

		}

		cursor.close();

		return list;

	}



	public final void clearAll()

	{

		this.database.execSQL("delete from accessinfo");

	}



	/**
	 * Unlike clearAll, reports whether at least one row was removed.
	 */
	public final boolean deleteAll()

	{

		return this.database.delete("accessinfo", null, null) > 0;

	}

}
