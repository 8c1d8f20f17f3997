package com.privaria.zuimei.http.download.apk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;

/**
 * The progress of the update download (DOWNLOAD_INFO), so that a broken download goes on where
 * it stopped.
 */
public class Dao {
	private static final String TABLE = "DOWNLOAD_INFO";
	private final DatabaseHelper helper;

	public Dao(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	/** The bytes of url already downloaded, 0 when none. */
	public int getCompleteSize(String url) {
		Cursor cursor = helper.query("select completeSize from " + TABLE + " where url = ?", new String[]{url});
		int size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return size;
	}

	public void saveCompleteSize(String url, int completeSize) {
		helper.delete(TABLE, "url = ?", new String[]{url});
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("completeSize", completeSize);
		helper.insert(TABLE, cv);
	}

	/** Forgets every download. */
	public void delete() {
		helper.delete(TABLE, null, null);
	}
}
