/*
 * Saves and loads slide pictures in the ADV_PICTURE table, each with a sort id, picture name, url
 * and sdPath. Each method opens the database from the shared helper directly. queryAll returns
 * rows by ascending sortId, so sortId decides list order.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.style.SlidePicture;

import java.util.ArrayList;
import java.util.List;

public class SlidePictureDB {
	private DatabaseHelper databaseHelper;
	
	public SlidePictureDB(Context context) {
		this.databaseHelper = DatabaseHelper.getInstance(context);
	}
	
	public void insert(SlidePicture slidePicture){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues cvs = putContentValues(slidePicture);
		db.insert("ADV_PICTURE" , null, cvs);
	}
	
	/**
	 * A null where clause removes every stored picture.
	 */
	public void deleteAll(){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("ADV_PICTURE", null, null);
	}
	
	public void delete(SlidePicture slidePicture){
		
	}
	
	public List<SlidePicture> queryAll(){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+"ADV_PICTURE"+" order by sortId asc", null);
		List<SlidePicture> slidePictures = new ArrayList<SlidePicture>();
		// The count check only skips the loop; moveToNext on an empty cursor returns false anyway.
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				slidePictures.add(putCursor(cursor));
			}
		}
		cursor.close();
		return slidePictures;
	}
	
	/**
	 * Columns are looked up by name, so their order in the table does not matter; getColumnIndex
	 * gives -1 for a missing column.
	 */
	private SlidePicture putCursor(Cursor cursor){
		SlidePicture slidePicture = new SlidePicture();
		slidePicture.setSortId(cursor.getInt(cursor.getColumnIndex("sortId")));
		slidePicture.setPictureName(cursor.getString(cursor.getColumnIndex("pictureName")));
		slidePicture.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		slidePicture.setSdPath(cursor.getString(cursor.getColumnIndex("sdPath")));
		return slidePicture;
	}
	
	/**
	 * Only these four fields are written; no id column is put.
	 */
	private ContentValues putContentValues(SlidePicture slidePicture){
		ContentValues contentValues = new ContentValues();
		contentValues.put("sortId", slidePicture.getSortId());
		contentValues.put("pictureName", slidePicture.getPictureName());
		contentValues.put("url", slidePicture.getUrl());
		contentValues.put("sdPath", slidePicture.getSdPath());
		return contentValues;
	}
}
