/*
 * Turns the cursor's current row into an Ads by looking each column up by name, so column order in
 * tb_ads does not matter; status and uid stay 0.
 */
package com.privaria.zuimei.zuimei.dao;

import android.database.Cursor;

import com.privaria.zuimei.zuimei.api.model.Ads;

final class AdsMapper implements DbHelper.CursorRowMapper{

	public Object map(Cursor cursor) {
		Ads ads= new Ads();
		ads.setId(cursor.getInt(cursor.getColumnIndex("id")));
		ads.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		ads.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
		ads.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		return ads;
	}

}
