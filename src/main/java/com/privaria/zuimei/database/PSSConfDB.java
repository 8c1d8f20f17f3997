package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.order.bo.PSSConf;

import java.util.ArrayList;
import java.util.List;

/**
 * The order configuration of the init config (PSS_CONF, one row).
 */
public class PSSConfDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public PSSConfDB(Context context) {
		this(context, "PSS_CONF");
	}

	private PSSConfDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<PSSConf> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<PSSConf> list = new ArrayList<PSSConf>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putPSSConf(cursor));
		}
		cursor.close();
		return list;
	}

	private PSSConf first(String where, String orderBy, Object... args) {
		List<PSSConf> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insert(PSSConf conf) {
		return openHelper.insert(table, putContentValues(conf));
	}

	public void delete() {
		removeAll();
	}

	/** The stored configuration, null when none. */
	public PSSConf findPSSConf() {
		return first(null, "id desc");
	}

	/** The reasons for returned goods: the dictionary the configuration names. */
	public List<Dictionary> findReturnedReasonList() {
		PSSConf conf = findPSSConf();
		return conf == null ? new ArrayList<Dictionary>()
				: new DictDB(context).findDictList(conf.getReturnedReasonDictTable(), conf.getReturnedReasonDictDataId(), conf.getDictOrderBy(), conf.getDictIsAsc());
	}

	/** The reasons for stocktaking differences: the dictionary the configuration names. */
	public List<Dictionary> findStocktakeDifferList() {
		PSSConf conf = findPSSConf();
		return conf == null ? new ArrayList<Dictionary>()
				: new DictDB(context).findDictList(conf.getStocktakeDifferDictTable(), conf.getStocktakeDifferDictDataId(), conf.getDictOrderBy(), conf.getDictIsAsc());
	}

	private ContentValues putContentValues(PSSConf conf) {
		ContentValues cv = new ContentValues();
		cv.put("createOrderEndTime", conf.getCreateOrderEndTime());
		cv.put("createOrderStartTime", conf.getCreateOrderStartTime());
		cv.put("createOrderTimeConf", conf.getCreateOrderTimeConf());
		cv.put("createOrderTimeWeekly", conf.getCreateOrderTimeWeekly());
		cv.put("dictIsAsc", conf.getDictIsAsc());
		cv.put("dictOrderBy", conf.getDictOrderBy());
		cv.put("isPriceEdit", conf.getIsPriceEdit());
		cv.put("orderPrintStyle", conf.getOrderPrintStyle());
		cv.put("phoneFun", conf.getPhoneFun());
		cv.put("returnedEndTime", conf.getReturnedEndTime());
		cv.put("returnedReasonDictDataId", conf.getReturnedReasonDictDataId());
		cv.put("returnedReasonDictTable", conf.getReturnedReasonDictTable());
		cv.put("returnedStartTime", conf.getReturnedStartTime());
		cv.put("returnedTimeConf", conf.getReturnedTimeConf());
		cv.put("returnedTimeWeekly", conf.getReturnedTimeWeekly());
		cv.put("salesEndTime", conf.getSalesEndTime());
		cv.put("salesStartTime", conf.getSalesStartTime());
		cv.put("salesTimeConf", conf.getSalesTimeConf());
		cv.put("salesTimeWeekly", conf.getSalesTimeWeekly());
		cv.put("stockPrintStyle", conf.getStockPrintStyle());
		cv.put("stocktakeDifferDictDataId", conf.getStocktakeDifferDictDataId());
		cv.put("stocktakeDifferDictTable", conf.getStocktakeDifferDictTable());
		return cv;
	}

	private PSSConf putPSSConf(Cursor cursor) {
		PSSConf conf = new PSSConf();
		conf.setCreateOrderEndTime(cursor.getString(cursor.getColumnIndex("createOrderEndTime")));
		conf.setCreateOrderStartTime(cursor.getString(cursor.getColumnIndex("createOrderStartTime")));
		conf.setCreateOrderTimeConf(cursor.getString(cursor.getColumnIndex("createOrderTimeConf")));
		conf.setCreateOrderTimeWeekly(cursor.getString(cursor.getColumnIndex("createOrderTimeWeekly")));
		conf.setDictIsAsc(cursor.getString(cursor.getColumnIndex("dictIsAsc")));
		conf.setDictOrderBy(cursor.getString(cursor.getColumnIndex("dictOrderBy")));
		conf.setIsPriceEdit(cursor.getString(cursor.getColumnIndex("isPriceEdit")));
		conf.setOrderPrintStyle(cursor.getString(cursor.getColumnIndex("orderPrintStyle")));
		conf.setPhoneFun(cursor.getString(cursor.getColumnIndex("phoneFun")));
		conf.setReturnedEndTime(cursor.getString(cursor.getColumnIndex("returnedEndTime")));
		conf.setReturnedReasonDictDataId(cursor.getString(cursor.getColumnIndex("returnedReasonDictDataId")));
		conf.setReturnedReasonDictTable(cursor.getString(cursor.getColumnIndex("returnedReasonDictTable")));
		conf.setReturnedStartTime(cursor.getString(cursor.getColumnIndex("returnedStartTime")));
		conf.setReturnedTimeConf(cursor.getString(cursor.getColumnIndex("returnedTimeConf")));
		conf.setReturnedTimeWeekly(cursor.getString(cursor.getColumnIndex("returnedTimeWeekly")));
		conf.setSalesEndTime(cursor.getString(cursor.getColumnIndex("salesEndTime")));
		conf.setSalesStartTime(cursor.getString(cursor.getColumnIndex("salesStartTime")));
		conf.setSalesTimeConf(cursor.getString(cursor.getColumnIndex("salesTimeConf")));
		conf.setSalesTimeWeekly(cursor.getString(cursor.getColumnIndex("salesTimeWeekly")));
		conf.setStockPrintStyle(cursor.getString(cursor.getColumnIndex("stockPrintStyle")));
		conf.setStocktakeDifferDictDataId(cursor.getString(cursor.getColumnIndex("stocktakeDifferDictDataId")));
		conf.setStocktakeDifferDictTable(cursor.getString(cursor.getColumnIndex("stocktakeDifferDictTable")));
		return conf;
	}
}
