/*
 * Opens share.db at schema version 1 and creates the accessinfo table on first use. The
 * index-based reads in AccessInfoDao and TokenReader depend on the column order in onCreate.
 */
package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper

{

	public DbHelper(Context context)

	{

		super(context, "share.db", null, 1);

	}



	@Override
	public final void onCreate(SQLiteDatabase db)

	{

		db.execSQL("CREATE TABLE accessinfo (_id integer primary key autoincrement,USERID text,ACCESS_TOKEN text,ACCESS_SECRET text,NICK_NAME text)");

	}



	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
	{

	}

}
