/*
 * DictDB creates and queries local SQLite tables named "DICT_" plus a given name, each with an
 * autoincrement id and one VARCHAR column per key. It fills them from key/value lists and reads
 * rows back as Dictionary display items, product entries or unit-and-price entries. All methods
 * share the single helper from DatabaseHelper.getInstance. Columns are named "data_" plus a
 * number, and findRelatedForeignkey treats the lower-numbered ones as parent columns that
 * findDictList and findProductDictList filter on. Rows with a value in a requested ordering column
 * keep SQL order; the rest follow, sorted by Chinese collation. createDictTable must run before
 * inserts, and rerunning it discards every existing row.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProductUnti;
import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductUnti;
import com.privaria.zuimei.utility.PublicUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DictDB {
	
	private String TAG = "DictDB";

	/**
	 * One shared helper from DatabaseHelper.getInstance; every read and write in this class goes
	 * through it.
	 */
	private DatabaseHelper openHelper;
	
	/**
	 * Sorts the display values (ctrlCol) with Chinese-locale collation. Entries that are null or
	 * have an empty value sort after every entry with a value, and compare equal to each other.
	 */
	Comparator<Dictionary> comparator=new Comparator<Dictionary>() {
		// A Chinese-locale Collator orders display text by locale rules rather than by raw char
		// codes, and is built once per DictDB.
		private Collator collator = Collator.getInstance(Locale.CHINA);
		public int compare(Dictionary lhs, Dictionary rhs) {
			boolean lhsEmpty = lhs == null || TextUtils.isEmpty(lhs.getCtrlCol());
			boolean rhsEmpty = rhs == null || TextUtils.isEmpty(rhs.getCtrlCol());
			if(lhsEmpty || rhsEmpty){
				// Example: an empty lhs against a filled rhs returns 1, so the empty entry moves
				// after it; two empty entries return 0 and keep their relative order in
				// Collections.sort.
				return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? 1 : -1);
			}
			return collator.compare(lhs.getCtrlCol(),rhs.getCtrlCol());
		}
	};

	public DictDB(Context context) {
		
		openHelper = DatabaseHelper.getInstance(context);
	}



	/**
	 * 建dict表
	 * @param dictTable 表名
	 * @param ctrls 表下拉键集合
	 */
	public void createDictTable(String dictTable, String[] ctrls) {

		// An empty table name does nothing, so no table named just "DICT_" is made.
		if (!TextUtils.isEmpty(dictTable)) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			// The table is dropped first, so all old rows are lost and the new column list fully
			// replaces the old schema.
			sql.append("DROP TABLE IF EXISTS ").append("DICT_").append(dictTable);
			db.execSQL(sql.toString());
			sql = new StringBuffer();
			sql.append("CREATE TABLE IF NOT EXISTS ").append("DICT_").append(dictTable);
			sql.append("(id INTEGER primary key autoincrement not null");
			// Example: ctrls {"did","data_1"} gives "CREATE TABLE IF NOT EXISTS DICT_x(id INTEGER
			// primary key autoincrement not null,did VARCHAR,data_1 VARCHAR)".
			for(String column : ctrls){
				sql.append(",").append(column).append(" VARCHAR");
			}
			sql.append(")");
			db.execSQL(sql.toString());
		}
	}

	/**
	 * dict表添加数据
	 * @param content 条目down ContentValues
	 * @param dictTable 表名
	 */
	public Long insertDict(List<Content> content,String dictTable) {
		// Stays null when the table name is empty or content is null; otherwise it holds what
		// SQLiteDatabase.insert returns, the new row id or -1 on failure.
		Long id = null;
		if (!TextUtils.isEmpty(dictTable)) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (content != null) {
				for (Content entity : content) {
					// A key that appears twice keeps its last value, since each put overwrites the
					// earlier one.
					cv.put(entity.getKey(), entity.getValue());
				}
				id = db.insert("DICT_" + dictTable, null, cv);
			}
		}
		return id;
	}

	/**
	 * dict表添加数据(先删除，再添加)
	 * @param content 条目down ContentValues
	 * @param dictTable 表名
	 */
	public Long insertDict2(List<Content> content,String dictTable) {
		if (!TextUtils.isEmpty(dictTable)) {
			ContentValues cv = new ContentValues();
			if (content != null) {
				for (Content entity : content) {
					cv.put(entity.getKey(), entity.getValue());
				}
				// Rows with the same did are removed before the insert, so re-sending an entry
				// replaces it rather than adding a duplicate; this relies on content carrying a
				// "did" key.
				this.openHelper.delete("DICT_" + dictTable, "did =?", new String[]{cv.getAsString("did")});
				return this.openHelper.insert("DICT_" + dictTable, cv);
			}
		}
		return null;
	}

	
	/**判断某表是否存在(用于判断本地是否存在字典表)
	 * @param table 表名
	 * @return
	 */	
	public boolean isEmptyTable(String table){
		// sqlite_master lists the database's schema objects; type and name are bound as arguments.
		String sql = "SELECT * FROM sqlite_master WHERE type=? AND name=?" ;
		Cursor c = this.openHelper.query(sql, new String[]{"table", "DICT_" + table});
		int count = c.getCount();
		c.close();
		// True means the DICT_ table exists, false means it does not; row contents are never
		// checked.
		return count > 0 ? true : false;
	}

	/**
	 * dict表 根据传入的表名删除表
	 * @param table 表名
	 */
	public void deleteTable(String table) {
		if (!TextUtils.isEmpty(table)) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			String sql = "DROP TABLE IF EXISTS " + "DICT_" + table;
			db.execSQL(sql);
		}
	}

	/**
	 * dict表 根据条件（主键id）删除数据
	 * @param table 表名
	 * @param idStr id数组
	 */
	public void deleteTableByidStr(String table,String idStr) {
		// An empty id string returns at once, so no empty "did in ()" clause is built.
		if(TextUtils.isEmpty(idStr)) return;
		// Nothing is deleted when isEmptyTable reports the table as missing.
		if (this.isEmptyTable(table)) {
			StringBuffer where = new StringBuffer("did in (");
			List<String> args = new ArrayList<String>();
			// Example: idStr "3, 5" produces "did in (?,?)" with args ["3","5"].
			appendInPlaceholders(where, idStr, args);
			where.append(")");
			this.openHelper.delete("DICT_" + table, where.toString(), args.toArray(new String[args.size()]));
		}
	}

	/**
	 * Splits on commas and appends one "?" per item while adding the trimmed item to args in the
	 * same order, so placeholders and arguments line up. Trailing empty items are dropped by
	 * split, so "3,5," gives two placeholders, while an inner empty item such as in "3,,5" adds an
	 * empty-string argument.
	 */
	private static void appendInPlaceholders(StringBuffer sql, String values, List<String> args) {
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
			args.add(items[i].trim());
		}
	}

	

	/**
	 * dict表 根据传入的dict表名和did查询dict表里该主键数据
	 * @param dictTable 表名
	 * @param ctrlCol 显示字段名
	 * @param did 字典主键ID
	 * @return
	 */
	public Dictionary findDictListByTable(String dictTable,String ctrlCol, String did) {
		// Returns null when the table name is empty, the query throws, or no row matches.
		Dictionary dictionary = null;
		if (!TextUtils.isEmpty(dictTable)) {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append(" select ").append(ctrlCol).append(" from ").append("DICT_").append(dictTable);
			sql.append(" where did in (");
			List<String> args = new ArrayList<String>();
			// String.valueOf turns a null did into the text "null", which is then bound as a
			// single argument.
			appendInPlaceholders(sql, String.valueOf(did), args);
			sql.append(")");
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			} catch (Exception e) {
				e.printStackTrace();
				return dictionary;
			}
			if (cursor.getCount() > 0) {
				// When several rows match, each pass replaces dictionary, so the last row's value
				// is returned; only ctrlCol is set, never did.
				while (cursor.moveToNext()) {
					dictionary = new Dictionary();
					dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(ctrlCol)));
				}
			}
			cursor.close();
		}
		return dictionary;
	}

	/**
	 * dict表 数据所有外键字段
	 * @param ctrls 数据库字段名集合
	 * @param dataId 数据库字段名
	 * @return
	 */
	public String[] findRelatedForeignkey(String ctrls, String dataId) {
		// Keeps, in ctrls order, every column containing "data_" whose number is lower than
		// dataId's. Example: ctrls "did,data_1,data_3,data_5" with dataId "data_5" gives
		// ["data_1","data_3"].
		List<String> relatedList = new ArrayList<String>();
		int currentColIndex = getColumnIndex(dataId);
		String[] colArray = ctrls.split(",");
		for (String col : colArray) {
			// The contains test runs first, so a column such as "did" is never passed to
			// getColumnIndex.
			if (col.contains("data_") && currentColIndex > getColumnIndex(col)) {
				relatedList.add(col);
			}
		}
		return relatedList.toArray(new String[relatedList.size()]);
	}
	
	/**
	 * dict表 数据库字段名 共有列 index
	 * @param dataId 数据库字段名
	 * @return
	 */
	public int getColumnIndex(String dataId) {
		// Drops the first five characters (the length of "data_") and parses the rest, so
		// "data_12" gives 12; a non-numeric rest throws NumberFormatException.
		String indexStr = dataId.substring("data_".length());
		return Integer.valueOf(indexStr);
	}

	/**
	 * 根据表名查询下拉框list集合
	 * @param dictTable 表名
	 * @param ctrls 数据库所有键名集合
	 * @param dataId 数据库字段名
	 * @param dictOrderBy 排序    exp：data_0,data_1,data_3
	 * @param dictIsAsc 升降序    exp：1,3,3
	 * @param queryWhere 查询条件
	 * @param fuzzy 模糊查询
	 * @return
	 */
	public List<Dictionary> findDictList(String dictTable,String ctrls, String dataId, String dictOrderBy,String dictIsAsc,String queryWhere,String fuzzy,String queryWhereForDid) {
		// Stays null when the table, ctrls or dataId is empty.
		List<Dictionary> dictList = null;
		if (TextUtils.isEmpty(dictTable)|| TextUtils.isEmpty(ctrls)||TextUtils.isEmpty(dataId)) {
			return dictList;
		}
		String[] relatedArr = findRelatedForeignkey(ctrls, dataId);
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("DICT_").append(dictTable).append(" where 1=1");
		List<String> args = new ArrayList<String>();
		if (!TextUtils.isEmpty(queryWhere)) {
			// Values are matched to parent columns from the end. Example: parents
			// ["data_1","data_3"] and queryWhere "7@9" add "data_3 in (?)" with "9", then "data_1
			// in (?)" with "7"; "9" alone filters only data_3. A string of only "@" splits to
			// length 0, and more values than parents also return null.
			String[] queryWhereArray = queryWhere.split("@");
			int queryWhereLen = queryWhereArray.length;
			if(queryWhereArray.length==0 || queryWhereLen>relatedArr.length)
				return null;
			for(int i=1;i<=queryWhereLen;i++){
				// Each value is bound as one argument, so a comma list inside a value is compared
				// as a single string.
				sql.append(" and ").append(relatedArr[relatedArr.length-i]).append(" in (?)");
				args.add(queryWhereArray[queryWhereLen-i]);
			}
		}
		if (!TextUtils.isEmpty(queryWhereForDid)) {
			sql.append(" and ").append("did in (");
			// The comma-separated did list is expanded into one placeholder per did.
			appendInPlaceholders(sql, queryWhereForDid, args);
			sql.append(")");
		}
		if (!TextUtils.isEmpty(fuzzy)) {
			// The value is wrapped in "%" for a substring match; any "%" or "_" inside fuzzy also
			// act as LIKE wildcards.
			sql.append(" and ").append(dataId).append(" like ?");
			args.add("%" + fuzzy + "%");
		}
		// Null is passed when no filter was added, which rawQuery accepts as no arguments.
		String[] selectionArgs = args.isEmpty() ? null : args.toArray(new String[args.size()]);
		String orderByAsc = this.dictOrder(dictOrderBy, dictIsAsc);
		if(!TextUtils.isEmpty(orderByAsc)){
			sql.append(orderByAsc);
		}
		dictList = new ArrayList<Dictionary>();
		List<Dictionary> orderDicitonary = new ArrayList<Dictionary>();
		List<Dictionary> noOrderDicitonary = new ArrayList<Dictionary>();
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Any exception from the query or cursor reads is dropped here, leaving the lists with the
		// rows read so far, and a list is still returned.
		try {
			Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Dictionary dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
						// Rows with a value in any ordering column keep the SQL order; all others
						// are gathered for sorting by display text.
						if (this.isOrderDic(dictOrderBy, dictIsAsc, cursor)) {
							orderDicitonary.add(dictionary);
						}else{
							noOrderDicitonary.add(dictionary);
						}
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		//判断是否有值，有则加入集合
		if(!orderDicitonary.isEmpty()){
			// The ordered rows always come before the collation-sorted rows.
			dictList.addAll(orderDicitonary);
		}
		//判断是否有值，有则加入集合
		if(!noOrderDicitonary.isEmpty()){
			Collections.sort(noOrderDicitonary, comparator);
			dictList.addAll(noOrderDicitonary);
		}
		return dictList;
	}

	/**
	 * Builds the ORDER BY text from parallel comma lists. Example: "data_0,data_1" with "1,2"
	 * gives " order by -data_0 desc  ,-data_1 asc ". The unary minus makes SQLite compare values
	 * as numbers, so "10" ranks above "9", and because negation reverses order, "desc" on the
	 * negated column lists values from smallest to largest.
	 */
	private String dictOrder(String dictOrderBy,String dictIsAsc){
		String dictOrderStr = null;
		if( TextUtils.isEmpty(dictOrderBy)||TextUtils.isEmpty(dictIsAsc)){
			return dictOrderStr;
		}
		StringBuffer sqlOrderBuffer = new StringBuffer();
		String[] dictOrderArr = dictOrderBy.split(",");
		String[] dictIsAscArr = dictIsAsc.split(",");
		// Mismatched list lengths return an empty string; callers treat it and null alike through
		// TextUtils.isEmpty, so the query gets no ordering.
		if(dictOrderArr.length != dictIsAscArr.length){
			return sqlOrderBuffer.toString();
		}
		for(int i=0;i<dictOrderArr.length;i++){
			String orderBy = dictOrderArr[i];
			String isAsc = dictIsAscArr[i];
			if(i==0){
				sqlOrderBuffer.append(" order by ").append("-").append(orderBy);
			}else {
				sqlOrderBuffer.append(" ,").append("-").append(orderBy);
			}
			// Any value other than "2", including "1" or "3", falls to the descending branch.
			if(!"2".equals(isAsc)){//默认降序
				sqlOrderBuffer.append(" desc ");
			}else{
				sqlOrderBuffer.append(" asc ");
			}
		}
		dictOrderStr = sqlOrderBuffer.toString();
		return dictOrderStr;
	}

	/**
	 * True when the current row has a non-empty value in at least one ordering column. It is false
	 * under the same empty or mismatched-list conditions that make dictOrder add no ordering, so
	 * every row then goes to the collation-sorted group.
	 */
	private boolean isOrderDic(String dictOrderBy,String dictIsAsc,Cursor cursor){
		boolean isOrder = false;
		if( TextUtils.isEmpty(dictOrderBy)||TextUtils.isEmpty(dictIsAsc)){
			return isOrder;
		}
		String[] dictOrderArr = dictOrderBy.split(",");
		String[] dictIsAscArr = dictIsAsc.split(",");
		if(dictOrderArr.length != dictIsAscArr.length){
			return isOrder;
		}
		for(int i=0;i<dictOrderArr.length;i++){
			String orderBy = dictOrderArr[i];
			String orderValue = cursor.getString(cursor.getColumnIndex(orderBy));
			if(!TextUtils.isEmpty(orderValue)){
				isOrder = true;
				break;
			}
		}
		return isOrder;
	}
	
	
	/**
	 * 根据表名查询下拉框list集合
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param dictOrderBy 排序    exp：data_0,data_1,data_3
	 * @param dictIsAsc 升降序    exp：1,3,3
	 * @return
	 */
	public List<Dictionary> findDictList(String dictTable, String dataId, String dictOrderBy,String dictIsAsc) {
		// Same split-and-sort result as the filtered overload but with no filters; returns null
		// when the table or dataId is empty.
		List<Dictionary> dictList = null;
		if (!TextUtils.isEmpty(dictTable)&&!TextUtils.isEmpty(dataId)) {
			StringBuffer sql = new StringBuffer();
			// All columns are selected, so the order columns can be read for each row.
			sql.append("select * from ").append("DICT_" + dictTable);
			String orderByAsc = this.dictOrder(dictOrderBy, dictIsAsc);
			if(!TextUtils.isEmpty(orderByAsc)){
				sql.append(orderByAsc);
			}
			dictList = new ArrayList<Dictionary>();
			List<Dictionary> orderDicitonary = new ArrayList<Dictionary>();
			List<Dictionary> noOrderDicitonary = new ArrayList<Dictionary>();
			SQLiteDatabase db = openHelper.getReadableDatabase();
			// Unlike the filtered overload, exceptions from this query are not caught and reach
			// the caller.
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Dictionary dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
						if (this.isOrderDic(dictOrderBy, dictIsAsc, cursor)) {
							orderDicitonary.add(dictionary);
						}else{
							noOrderDicitonary.add(dictionary);
						}
					}
				}
				cursor.close();
			}
			//判断是否有值，有则加入集合
			if(!orderDicitonary.isEmpty()){
				dictList.addAll(orderDicitonary);
			}
			//判断是否有值，有则加入集合
			if(!noOrderDicitonary.isEmpty()){
				Collections.sort(noOrderDicitonary, comparator);
				dictList.addAll(noOrderDicitonary);
			}
		}
		return dictList;
	}
	
	/**
	 * 根据多个did同时查询出同一表的多条数据，用逗号隔开拼string
	 * @param dictIds 字典表主键集合
	 * @param dataId 字典表中数据库字段名
	 * @param dictTable 表名
	 * @return
	 */
	public String findDictMultiChoiceValueStr(String dictIds, String dataId, String dictTable) {
		// Returns "" when dictIds fails PublicUtils.isIntegerArray, when the table name is empty,
		// or when nothing matches.
		String valueStr = "";
		if(!PublicUtils.isIntegerArray(dictIds)){
			return valueStr;
		}
		if (!TextUtils.isEmpty(dictTable)) {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(dataId).append(" from ").append("DICT_").append(dictTable);
			// dictIds goes into the IN list as written, so "3,5" becomes "did in (3,5)".
			sql.append(" where ").append("did").append(" in (").append(dictIds).append(")");
			Cursor cursor = db.rawQuery(sql.toString(), null);
			StringBuffer valueStrBff = new StringBuffer();
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Each value is prefixed with a comma and the first comma is cut below, so
					// values A and B give "A,B"; a null value is appended as the text "null".
					valueStrBff.append(",").append(cursor.getString(0));
				}
			}
			cursor.close();
			if( valueStrBff.length()>0 ){
				valueStr = valueStrBff.substring(1);
			}
		}
		return valueStr;
	}

	/**
	 * 根据表名查询下拉框唯一数据
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param dictValue 字典值
	 * @return
	 */
	public Dictionary findDictByValue(String dictTable, String dataId, String dictValue) {
		// Null when dictValue is empty or no row matches; only the first matching row is read.
		Dictionary dictionary = null;
		
		StringBuffer sql = new StringBuffer();
		if (!TextUtils.isEmpty(dictValue)) {
			sql.append("select * from ").append("DICT_" + dictTable).append(" where 1=1");
			// The column name goes into the SQL text while the value is bound.
			sql.append(" and ").append(dataId).append(" = ?");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{dictValue});
			if(cursor != null){
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
					}
				}
				cursor.close();
			}
		}
		return dictionary;
	}
	
	/**
	 * 根据dict表Id查询下拉框唯一数据
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param did 主键id
	 * @return
	 */
	public Dictionary findDictByDid(String dictTable, String dataId, String did) {
		// Null when did is empty or no row has that did; only the first match is used.
		Dictionary dictionary = null;
		
		StringBuffer sql = new StringBuffer();
		if (!TextUtils.isEmpty(did)) {
			sql.append("select * from ").append("DICT_" + dictTable);
			sql.append(" where  did = ?");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{did});
			if(cursor != null){
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
					}
				}
				cursor.close();
			}
		}
		return dictionary;
	}

	/**
	 * 根据dict表data值查询下拉框唯一数据
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param dataValue 字段值
	 * @return
	 */
	public Dictionary findDictByDataValue(String dictTable, String dataId, String dataValue) {
		// Only dataId is checked; a null dataValue becomes the text "null" through String.valueOf
		// and so matches only rows holding that text.
		Dictionary dictionary = null;

		StringBuffer sql = new StringBuffer();
		if (!TextUtils.isEmpty(dataId)) {
			sql.append("select * from ").append("DICT_" + dictTable);
			sql.append(" where ").append(dataId).append(" = ?");

			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(dataValue)});
			if(cursor != null){
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
					}
				}
				cursor.close();
			}
		}
		return dictionary;
	}
	
	/**
	 * 根据dict表Id查询外键字段唯一数据
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param dataDids 数据库字段名集合
	 * @param did 主键id
	 * @return
	 */
	public String[] findRelatedColumnDid(String dictTable, String dataId, String dataDids, String did) {
		// Returns the first matching row as parent-column values followed by did. Example: parents
		// ["data_1","data_3"] give [data_1, data_3, did]; with no parents the query is "select
		// did" and the array has one entry. Null when an argument is empty or no row matches.
		String[] relatedDids = null;	
		StringBuffer sql = new StringBuffer();
		if (TextUtils.isEmpty(dictTable)||TextUtils.isEmpty(dataDids)||TextUtils.isEmpty(dataId)) {
			return relatedDids;
		}
		String[] relatedArr = findRelatedForeignkey(dataDids, dataId);
		sql.append("select ");
		if(relatedArr != null){
			for(String relatedColumn: relatedArr){
				sql.append(relatedColumn).append(",");
			}
		}
		sql.append("did").append(" from ").append("DICT_").append(dictTable);
		sql.append(" where 1=1");
		sql.append(" and ").append("did").append(" = ?");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(did)});
		// Only the first matching row is read.
		if (cursor != null && cursor.moveToNext()) {
			int len = cursor.getColumnCount();
			relatedDids = new String[len];
			for (int i=0;i<len;i++) {
				relatedDids[i] = cursor.getString(i);
			}
		}
		cursor.close();
		return relatedDids;
	}
	
	/**
	 * 根据dict表外键字段所有对应did唯一数据
	 * @param dictTable 表名
	 * @param dataId 数据库字段名
	 * @param relatedColums 外键字段名集合
	 * @param relatedValue 外键字段值集合
	 * @return
	 */
	public List<Dictionary> findDictByRelatedColumn(String dictTable, String dataId, String[] relatedColums, String[] relatedValue) {
		// Builds one equality test per column/value pair joined by AND; mismatched array lengths
		// return an empty list, and empty arrays apply no filter, so all rows are returned.
		List<Dictionary> dictionaryList = new ArrayList<Dictionary>();	
		StringBuffer sql = new StringBuffer();
		if(relatedColums.length != relatedValue.length){
			return dictionaryList;
		}else{
			sql.append("select * from ").append("DICT_").append(dictTable);
			sql.append(" where 1=1");
			int i = 0;
			String[] args = new String[relatedValue.length];
			for(String relatedColum : relatedColums){
				sql.append(" and ").append(relatedColum).append(" = ?");
				// A null element becomes the bound text "null".
				args[i] = String.valueOf(relatedValue[i]);
				i++;
			}
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), args);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Dictionary dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex(dataId)));
						dictionaryList.add(dictionary);
					}
				}
				cursor.close();
			}
		}
		return dictionaryList;
	}
	
	/**
	 * 更新下拉字典表的选中数量
	 * @param dictTable 表名
	 * @param did 主键id
	 * @param selectCount 选中数量
	 */
	public void updateDictSelectCount(String dictTable, String did,int selectCount) {
		// The int count is written straight into the SQL text, while did is bound; a did that
		// matches no row changes nothing.
		StringBuffer sql = new StringBuffer();
		sql.append(" update ").append("DICT_").append(dictTable);
		sql.append(" set ").append("selectCount").append(" = ").append(selectCount);
		sql.append(" where ").append("did").append(" = ?");
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL(sql.toString(), new Object[]{String.valueOf(did)});
	}

	/**
	 * Filters like the Dictionary overload but maps each row to a unit: id from did, name from
	 * relatedCol, price from dbCol. A non-numeric did or a null or non-numeric price makes the
	 * parse throw, which ends the whole call.
	 */
	public List<Order3ProductUnti> findDictByRelatedColumn(String dictTable, String relatedCol, String dbCol, String[] relatedColums, String[] relatedValue) {
		List<Order3ProductUnti> dictionaryList = new ArrayList<Order3ProductUnti>();
		StringBuffer sql = new StringBuffer();
		if(relatedColums.length != relatedValue.length){
			return dictionaryList;
		}else{
			sql.append("select * from ").append("DICT_").append(dictTable);
			sql.append(" where 1=1");
			int i = 0;
			String[] args = new String[relatedValue.length];
			for(String relatedColum : relatedColums){
				sql.append(" and ").append(relatedColum).append(" = ?");
				args[i] = String.valueOf(relatedValue[i]);
				i++;
			}
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), args);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Order3ProductUnti dictionary = new Order3ProductUnti();
						dictionary.setUnitId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("did"))));
						dictionary.setUnit(cursor.getString(cursor.getColumnIndex(relatedCol)));
						dictionary.setPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex(dbCol))));
						dictionaryList.add(dictionary);
					}
				}
				cursor.close();
			}
		}
		return dictionaryList;
	}

	/**
	 * 根据产品单位表，查询 单位数据
	 * @param dictTable
	 * @param relatedCol
	 * @param dbCol
	 * @param relatedColums
	 * @param relatedValue
     * @return
     */
	public List<CarSalesProductUnti> findCarSalesProductUntiByRelatedColumn(String dictTable, String relatedCol, String dbCol, String[] relatedColums, String[] relatedValue) {
		// Same filter and mapping as the Order3ProductUnti overload, filling CarSalesProductUnti
		// objects; the same parse failures end the call.
		List<CarSalesProductUnti> dictionaryList = new ArrayList<CarSalesProductUnti>();
		StringBuffer sql = new StringBuffer();
		if(relatedColums.length != relatedValue.length){
			return dictionaryList;
		}else{
			sql.append("select * from ").append("DICT_").append(dictTable);
			sql.append(" where 1=1");
			int i = 0;
			String[] args = new String[relatedValue.length];
			for(String relatedColum : relatedColums){
				sql.append(" and ").append(relatedColum).append(" = ?");
				args[i] = String.valueOf(relatedValue[i]);
				i++;
			}
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), args);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						CarSalesProductUnti dictionary = new CarSalesProductUnti();
						dictionary.setUnitId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("did"))));
						dictionary.setUnit(cursor.getString(cursor.getColumnIndex(relatedCol)));
						dictionary.setPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex(dbCol))));
						dictionaryList.add(dictionary);
					}
				}
				cursor.close();
			}
		}
		return dictionaryList;
	}

	/**
	 * 根据dict表data值查询下拉框唯一数据 会计科目表(判断该科目是否存在)
	 * @param inOrOut 收支类型
	 * @param dataId 科目值
	 * @return
	 */
	public Dictionary findDictByValueCheckForGL(String inOrOut,String dataId) {
		// Queries a fixed table, binding dataId to data_2018711 and inOrOut to data_2018722; the
		// first match returns its did and its data_2018711 value, or null when dataId is empty or
		// nothing matches.
		Dictionary dictionary = null;

		StringBuffer sql = new StringBuffer();
		if (!TextUtils.isEmpty(dataId)) {
			sql.append("select * from ").append("DICT_").append("t_m_2008387").append(" where 1=1");
			sql.append(" and data_2018711=?");
			sql.append(" and data_2018722=?");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{dataId, String.valueOf(inOrOut)});
			if(cursor != null){
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex("data_2018711")));
					}
				}
				cursor.close();
			}
		}
		return dictionary;
	}

	/**
	 * 根据 会计科目表data值查询 相关科目描述
	 * @param dataId 科目值
	 * @return
	 */
	public Dictionary findDictDescriptionCheckForGL(String dataId) {
		// Same fixed table matched on data_2018711 alone, but the result's display text comes from
		// data_2018710.
		Dictionary dictionary = null;

		StringBuffer sql = new StringBuffer();
		if (!TextUtils.isEmpty(dataId)) {
			sql.append("select * from ").append("DICT_").append("t_m_2008387");
			sql.append(" where data_2018711 = ?");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{dataId});
			if(cursor != null){
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						dictionary = new Dictionary();
						dictionary.setDid(cursor.getString(cursor.getColumnIndex("did")));
						dictionary.setCtrlCol(cursor.getString(cursor.getColumnIndex("data_2018710")));
					}
				}
				cursor.close();
			}
		}
		return dictionary;
	}


	/**
	 * 根据产品表查询 产品列表
	 * @param pTable 表名
	 * @param pCtrls 数据库所有键名集合
	 * @param pDataId 数据库字段名
	 * @param queryWhere 查询条件
	 * @param fuzzy 模糊查询
	 * @return
	 */
	public List<Order3Product> findProductDictList(String pTable, String pCtrls, String pDataId, String queryWhere, String fuzzy, String productId) {

		// Returns an empty list when a required argument is empty, and null only when queryWhere
		// is rejected below.
		List<Order3Product> productList = new ArrayList<Order3Product>();
		if (!TextUtils.isEmpty(pTable)&& !TextUtils.isEmpty(pCtrls)&&!TextUtils.isEmpty(pDataId)) {
			//获取 产品表里的 所有父表字段名
			String[] relatedArr = findRelatedForeignkey(pCtrls, pDataId);
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("DICT_" + pTable).append(" where 1=1");
			List<String> args = new ArrayList<String>();
			if (!TextUtils.isEmpty(queryWhere)) {
				// Unlike findDictList, each "@" part may hold several dids. Example: parents
				// ["data_1","data_3"] and "2,4@9" add "data_3 in (?)" with "9", then "data_1 in
				// (?,?)" with "2","4", so the args follow placeholder order.
				String[] queryWhereArray = queryWhere.split("@"); //查询条件  split拆分是父表名， 里面的集合是  父表仓库的dids
				int queryLen = queryWhereArray.length;
				if(queryWhereArray.length == 0 || queryLen> relatedArr.length){
					return null;
				}
				for(int i=1;i<=queryLen;i++){
					sql.append(" and ").append(relatedArr[relatedArr.length-i]).append(" in (");
					appendInPlaceholders(sql, queryWhereArray[queryLen-i], args);
					sql.append(")");
				}
			}
			// A comma list of product dids limits the result to those rows.
			if(!TextUtils.isEmpty(productId)) {
				sql.append(" and ").append("did in (");
				appendInPlaceholders(sql, productId, args);
				sql.append(")");
			}
			
			if (!TextUtils.isEmpty(fuzzy)) {
				sql.append(" and ").append(pDataId).append(" like ?");
				args.add("%" + fuzzy + "%");
			}
			String[] selectionArgs = args.isEmpty() ? null : args.toArray(new String[args.size()]);

			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Order3Product product = new Order3Product();
						product.setProductId(cursor.getInt(cursor.getColumnIndex("did")));
						product.setName(cursor.getString(cursor.getColumnIndex(pDataId)));
						productList.add(product);
					}
				}
				cursor.close();
			}
		}
		return productList;
	}


}
