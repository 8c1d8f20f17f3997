/*
 * SQLite helper for a users database whose file name and schema version the caller chooses.
 * onCreate makes the users table, which holds an id, a token pair, names and an icon blob.
 * onUpgrade drops that table and recreates it, so any version change discards every stored row.
 */
package com.privaria.zuimei.weibo.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class UserDatabaseHelper extends SQLiteOpenHelper {

	public UserDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS users(_id integer primary key,userId varchar,token varchar,tokenSecret varchar,userName varchar,userNick varchar,userIcon blob)");
        Log.e("Database", "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS users");
		onCreate(db);
        Log.e("Database", "onUpgrade");
	}
}
