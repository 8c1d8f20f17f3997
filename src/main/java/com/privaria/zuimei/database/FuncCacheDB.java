/*
 * Keeps cached parameter values in the FUNC_CACHE table, with each row keyed by the pair funcId
 * and modleId. insertSubmitToCache turns a submitted item into a cache record and hands it to
 * insertFuncCache. insertFuncCache updates the row for that key if one exists and inserts a new
 * row otherwise. updateValueToCache reads the current row through findFunCacheByFuncId and
 * rewrites only its value.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.FuncCache;
import com.privaria.zuimei.bo.SubmitItem;

public class FuncCacheDB {

	private DatabaseHelper openHelper;

	public FuncCacheDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 写入缓存
	 * 
	 * @param f
	 */
	public void insertFuncCache(FuncCache f) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The lookup on the same key decides whether to update or insert.
		Cursor c = db.rawQuery("select * from FUNC_CACHE where funcId = ? and modleId = ?", new String[] { f.getFuncId(), f.getModleId() });
		if (c.moveToNext()) {
			// Empty fields are left out of the values, so an update keeps the stored column for
			// any field that is empty in f.
			db.update("FUNC_CACHE", putContentValues(f), " funcId = ? and modleId = ? ", new String[] { f.getFuncId(), f.getModleId() });
		} else {
			ContentValues cv = putContentValues(f);
			db.insert("FUNC_CACHE", null, cv);
		}
		c.close();
	}

	/**
	 * 从提交item添加值到缓存
	 * 
	 * @param fi
	 */
	public void insertSubmitToCache(SubmitItem fi) {
		try {
			FuncCache f = new FuncCache();
			f.setFuncId(fi.getParamName());
			int type = fi.getType();
			f.setParamId(fi.getParamValue());
			f.setParamValue(fi.getParamStr());
			if (type == Func.TYPE_SELECT_OTHER) {
				// funcId is the part of the param name before the first "_"
				f.setFuncId(fi.getParamName().split("_")[0]);
			} else if (type == Func.TYPE_SQL_BIG_DATA) {
				// Big-data items store the note in place of paramStr.
				f.setParamValue(fi.getNote());
			}
			f.setModleId(fi.getTargetId());
			// Items without a target id are skipped, because the key needs one.
			if (!TextUtils.isEmpty(f.getModleId())) {
				insertFuncCache(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新值
	 * 
	 * @param f
	 * @param paramValue
	 */
	public void updateValueToCache(Func f, String paramValue) {
		FuncCache func = findFunCacheByFuncId("" + f.getFuncId(), "" + f.getTargetid());
		// When no row exists nothing is written, so this method never creates a row.
		if (func == null)
			return;
		func.setParamValue(paramValue);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// paramId is written back unchanged from the row read above.
		db.execSQL("update FUNC_CACHE set paramValue = ? , paramId = ? where funcId = ? and modleId = ? ", new Object[] { func.getParamValue(), func.getParamId(), func.getFuncId(), func.getModleId() });
	}

	/**
	 * 查询缓存
	 * 
	 * @param funcId
	 * @param modelId
	 * @return 最后一条匹配的缓存，没有则为null
	 */
	public FuncCache findFunCacheByFuncId(String funcId, String modelId) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		FuncCache fc = null;
		try {
			Cursor c = db.rawQuery("select * from FUNC_CACHE where funcId = ? and modleId = ?", new String[] { funcId, modelId });
			// If several rows match, each one overwrites fc, so the last row read is returned.
			while (c.moveToNext()) {
				fc = new FuncCache();
				fc.setFuncId(c.getString(c.getColumnIndex("funcId")));
				fc.setModleId(c.getString(c.getColumnIndex("modleId")));
				fc.setParamId(c.getString(c.getColumnIndex("paramId")));
				fc.setParamValue(c.getString(c.getColumnIndex("paramValue")));
			}
			c.close();
		} catch (Exception e) {
		}
		return fc;
	}

	/**
	 * 写入缓存的数据
	 * 
	 * @param f
	 * @return
	 */
	private ContentValues putContentValues(FuncCache f) {
		ContentValues cv = new ContentValues();
		String modleId = f.getModleId();
		String funcid = f.getFuncId();
		String paramValue = f.getParamValue();
		String paramid = f.getParamId();
		// A column whose value is empty is not put, so an insert gives it the table default and an
		// update leaves it untouched.
		if (!TextUtils.isEmpty(modleId))
			cv.put("modleId", modleId);
		if (!TextUtils.isEmpty(funcid))
			cv.put("funcId", funcid);
		if (!TextUtils.isEmpty(paramValue))
			cv.put("paramValue", paramValue);
		if (!TextUtils.isEmpty(paramid))
			cv.put("paramId", paramid);
		return cv;
	}
}
