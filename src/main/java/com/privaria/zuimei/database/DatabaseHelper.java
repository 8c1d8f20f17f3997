/*
 * Wraps one SQLite database, named by GrirmsDBName, behind a process-wide singleton whose schema
 * comes from the sqlite.sql asset. On first creation and on any version upgrade, the asset is
 * split into statements and each is run in order. Other classes get the helper through getInstance
 * and then use its table-name fields together with thin synchronized wrappers for insert, update,
 * delete, raw SQL and queries. The query methods hand back open cursors that the caller must
 * close. removeAllData and deteleVisit clear fixed sets of tables, and removeAllData then puts
 * five built-in FUNC rows back.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库操作
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String GrirmsDBName = "GrirmsDB";

	/**
	 * 
	 * 数据库版本
	 * 
	 */
	private static final int VERSION = 31;

	/**
	 * 
	 * DatabaseHelper单例模式实例
	 * 
	 */
	private static DatabaseHelper mInstance;
	private final String TAG = "DatabaseHelper";

	/**
	 * Creates the single helper lazily on the first call; once an instance exists, any Context
	 * passed later is ignored. The synchronization stops two threads from each building one.
	 */
	public static synchronized DatabaseHelper getInstance(Context c) {

		if (mInstance == null)
			mInstance = new DatabaseHelper(c);

		return mInstance;
	}

	/**
	 * Closes the database of the current instance but leaves it assigned, so a later getInstance
	 * returns the same helper, and SQLiteOpenHelper reopens the database on the next
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public static synchronized void destoryInstance() {
		if (mInstance != null) {
			mInstance.close();
		}
	}

	/**
	 * Kept so that loadSql can reach the asset manager when it reads the schema script.
	 */
	private Context context;

	private DatabaseHelper(Context ctx) {
		// Passing VERSION lets SQLiteOpenHelper call onCreate for a new database file and
		// onUpgrade when the stored version is lower.
		super(ctx, GrirmsDBName, null, VERSION);
		this.context = ctx;
	}

	/**
	 * 
	 * 加载sql
	 * 
	 */
	private List<String> loadSql() throws Exception {
		// Builds statements line by line: text accumulates until a line ends with a semicolon, and
		// then the whole buffer becomes one list entry. For example, the lines "CREATE TABLE A("
		// and "id INTEGER);" give the single entry "CREATE TABLE A(id INTEGER);". Lines are joined
		// with nothing between them, so a statement split across lines needs its own spacing at a
		// line's start or end. Text after the last semicolon is not added.
		List<String> sqlList = new ArrayList<String>();
		try {
			InputStream in = context.getAssets().open("sqlite.sql");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String s = null;
			StringBuffer sb = new StringBuffer();
			while ((s = br.readLine()) != null) {
				// 略过空行和注释
				if (!TextUtils.isEmpty(s) && !s.startsWith("--")
						&& !s.startsWith("/*")) {
					if (s.endsWith(";")) { // 如果此行以";"号结束
						sb.append(s);
						sqlList.add(sb.toString());
						sb.delete(0, sb.length());
					} else {
						sb.append(s);
					}
				}
			}
			in.close();// 关闭流
			br.close();
			for (String str : sqlList) {
				System.out.println("sql:" + str);
			}
		} catch (Exception e) {
			// Any failure, a missing asset included, is rethrown as a plain Exception carrying
			// only the message, so the original exception and its stack trace are not kept.
			throw new Exception(e.getMessage());
		}
		return sqlList;
	}

	/**
	 * 
	 * onCreate创建表
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing statement stops all statements after it. The error is rethrown so the
		// surrounding open transaction rolls back and the version is not recorded.
		try {
			List<String> sqlList = loadSql();
			for (String str : sqlList) {
				// Statements run in the order they appear in the asset.
				db.execSQL(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Any upgrade, whatever the old version, re-runs the full asset script against the existing
	 * database rather than applying version-by-version steps; the script's own statements decide
	 * what happens to the tables and rows already there.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/* #region SQL */

	public final String MAIN_MENU_TABLE = "MAIN_MENU";
	/**
	 * Table names used to build SQL here and in callers; these are instance fields, so they are
	 * read through a helper instance.
	 */
	public final String VISIT_WAY_TABLE = "VISIT_WAY";
	public final String VISIT_STORE_TABLE = "VISIT_STORE";
	public final String VISIT_FUNC_TABLE = "VISIT_FUNC";
	public final String FUNC_TABLE = "FUNC";
	public final String SUBMIT_TABLE = "SUBMIT";
	public final String SUBMIT_ITEM_TABLE = "SUBMIT_ITEM";
	public final String NOTICE_TABLE = "NOTICE";
	public final String TASK_TABLE = "TASK";
	public final String DICT_TABLE = "DICT_";
	public final String PUSH_TABLE = "PUSH";
	public final String PUSH_ITEM_TABLE = "PUSH_ITEM";
	public final String ORG_TABLE = "ORG";
	public final String FUNC_CACHE_TABLE = "FUNC_CACHE";
	public final String ORG_STORE_TABLE = "ORG_STORE";
	public final String ORG_USER_TABLE = "ORG_USER";
	/**
	 * Used as a prefix: DoubleDB appends a targetId to form one table per target, so targetId 12
	 * gives DOUBLE_12.
	 */
	public final String DOUBLE_TABLE = "DOUBLE_";

	public final String MODULE_TABLE = "MODULE";
	public final String FUNC_CONTROL_TABLE = "FUNC_CONTROL";
	public final String ROLE_TABLE = "ROLE";
	public final String QA_TABLE = "QA";

	public final String DOWNLOAD_INFO = "DOWNLOAD_INFO";
	public final String SUBMITITEM_TEMP = "SUBMITITEM_TEMP";

	public final String PSS_CONF_TABLE = "PSS_CONF";
	public final String PSS_PRODUCT_CONF_TABLE = "PSS_PRODUCT_CONF";

	public final String ORDER_CACHE = "ORDER_CACHE";
	public final String ORDER_SALE = "ORDER_SALE";

	public final String TABLE_STENCIL = "TABLE_STENCIL";

	public final String QUERY = "QUERY";

	public final String ORDER_CONTACTS = "ORDER_CONTACTS";
	public final String NEW_ORDER = "NEW_ORDER";
	public final String TABLE_PENDING = "TABLE_PENDING";
	public final String TO_DO = "TODO";

	/**
	 * 拜访位置待定
	 */
	public final String LOCATION_PENDING = "LOCATION_PENDING";
	/**
	 * 存放公司标识，用图片url表示
	 */
	public final String STYLE = "STYLE";

	/**
	 * 广告图url
	 * */
	public final String ADV_PICTURE = "ADV_PICTURE";
	/**
	 * 拜访下单商品配置数据
	 * */
	public final String ORDER3_PRODUCT_CONF = "ORDER3_PRODUCT_CONF";
	/** 拜访下单商品价格政策 */
	public final String ORDER3_PROMOTION = "ORDER3_PROMOTION";
	/** 下单购物车 */
	public final String ORDER3_SHOPPING_CART = "ORDER3_SHOPPING_CART";
	/** 联系人 */
	public final String ORDER3_CONTACTS = "ORDER3_CONTACTS";
	/** 拜访下单商品控制 */
	public final String ORDER3_PRODUCT_CTRL = "ORDER3_PRODUCT_CTRL";

	/** 拜访下单下单商品信息 */
	public final String ORDER3_PRODUCT_DATA = "ORDER3_PRODUCT_DATA";
	/** 拜访下单 */
	public final String ORDER3 = "ORDER3";
	/** 拜访下单 */
	public final String ORDER3_DIS="ORDER3_DIS";
	/**
	 * 车销联系人表
	 * */

	public final String CAR_SALES_CONTACTS = "CAR_SALES_CONTACTS";

	/**
	 * 车销商品配置数据
	 * */
	public final String CAR_SALES_PRODUCT_CONF = "CAR_SALES_PRODUCT_CONF";

	/**
	 * 车销商品控制数据
	 * */

	public final String CAR_SALES_PRODUCT_CTRL = "CAR_SALES_PRODUCT_CTRL";

	/**
	 * 车销商品政策
	 * 
	 * */

	public final String CAR_SALES_PROMOTION = "CAR_SALES_PROMOTION";
	/**
	 * 车销购物车
	 * */
	public final String CAR_SALES_SHOPPING_CART = "CAR_SALES_SHOPPING_CART";

	/**
	 * 车销商品详细信息
	 * */
	public final String CAR_SALES_PRODUCT_DATA = "CAR_SALES_PRODUCT_DATA";
	/**
	 * 车销车销方式
	 * */
	public final String CAR_SALES = "CAR_SALES";
	/**
	 * 车销车销库存表
	 * */
	public final String CAR_SALES_STOCK = "CAR_SALES_STOCK";
	/***
	 * 关注表
	 */

	public final String ATTENTION = "ATTENTION";
	/** 回复表 */
	public final String REPLY = "REPLY";
	/** 创建的群组表 */
	public final String GROUP = "GROUP_TABLE";
	/** 群组角色表 */
	public final String GROUP_ROLE = "GROUP_ROLE";
	/** 群组用户表 */
	public final String GROUP_USER = "GROUP_USER";
	/** 问卷调查表 */
	public final String SURVEY = "SURVEY";
	public final String TOPIC = "TOPIC";
	public final String TOPIC_NOTIFY = "TOPIC_NOTIFY";
	public final String ZAN = "ZAN";
	public final String COMMENT = "COMMENT";
	/** 通知消息表 */
	public final String NOTIFICATION = "NOTIFICATION";
	/****** 调查表 ****/
	public final String PERSONAL_WECHAT = "PERSONAL_WECHAT";
	public final String ADRESS_BOOK_USER = "ADRESS_BOOK_USER";
	public final String ANSWER_OPTIONS = "ANSWER_OPTIONS";
	public final String FINDING_DETAIL = "FINDING_DETAIL";
	public final String FINDINGS = "FINDINGS";
	public final String QUESTION = "QUESTION";
	public final String QUESTIONNAIRE = "QUESTIONNAIRE";
	public final String SURVEY_ADRESS = "SURVEY_ADRESS";
	/***** 考试表 *****/
	public final String EXAM_ANSWER_OPTIONS = "EXAM_ANSWER_OPTIONS";
	public final String EXAMINATION = "EXAMINATION";
	public final String EXAM_QUESTION = "EXAM_QUESTION";
	public final String EXAM_RESULT = "EXAM_RESULT";
	public final String EXAM_RESULT_DETAIL = "EXAM_RESULT_DETAIL";
	/*** 待办工单表 **/
	public final String DOUBLE_TASK_MANAGER = "DOUBLE_TASK_MANAGER";

	public final String IS_LEAVE = "IS_LEAVE";

	public final String AF_LEAVE_INFO = "AF_LEAVE_INFO";
	/**
	 * 工作计划考核表
	 */
	public final String PLAN_ASSESS = "PLAN_ASSESS";
	/**
	 * 工作计划模板
	 */
	public final String WORK_PLAN_MODLE = "WORK_PLAN_MODLE";
	/**
	 * 工作计划数据表
	 */
	public final String PLAN_DATA = "PLAN_DATA";

	/* #endregion */

	/********************************** 公有方法 *************************************/

	public void deteleAllTable() {
		// Re-runs the full asset script on the writable database through onCreate, so the result
		// depends on what the script does to existing tables.
		SQLiteDatabase db = this.getWritableDatabase();

		onCreate(db);

	}

	public void removeAllData() {
		// The statements run one at a time without a transaction, so if one throws, the tables
		// cleared before it stay cleared and the later statements do not run.
		List<String> removeSql = new ArrayList<String>();
		removeSql.add("delete from " + MAIN_MENU_TABLE);
		removeSql.add("delete from " + VISIT_WAY_TABLE);
		removeSql.add("delete from " + VISIT_STORE_TABLE);
		removeSql.add("delete from " + VISIT_FUNC_TABLE);
		removeSql.add("delete from " + FUNC_TABLE);// 清空考勤,拜访双功能表
		removeSql.add("delete from " + NOTICE_TABLE);
		removeSql.add("delete from " + TASK_TABLE);
		removeSql.add("delete from " + ORG_TABLE);
		removeSql.add("delete from " + ORG_STORE_TABLE);
		removeSql.add("delete from " + ORG_USER_TABLE);
		removeSql.add("delete from " + MODULE_TABLE);
		removeSql.add("delete from " + FUNC_CONTROL_TABLE);
		removeSql.add("delete from " + ROLE_TABLE);
		removeSql.add("delete from " + QA_TABLE);
		removeSql.add("delete from " + PSS_CONF_TABLE);
		removeSql.add("delete from " + PSS_PRODUCT_CONF_TABLE);
		removeSql.add("delete from " + ORDER_CACHE);
		removeSql.add("delete from " + ORDER_SALE);
		removeSql.add("delete from " + QUERY);
		removeSql.add("delete from " + ORDER_CONTACTS);
		removeSql.add("delete from " + NEW_ORDER);
		removeSql.add("delete from " + STYLE);
		// After FUNC is emptied, these five rows with negative func_id values are inserted again,
		// so when the method completes FUNC holds just them.
		removeSql.add("insert into FUNC (func_id,targetid,name,type,is_edit)values(-1,-1,'定位',2,1)");
		removeSql.add("insert into FUNC (func_id,targetid,name,type,is_edit,photoTimeType)values(-2,-1,'拍照',1,1,2)");
		removeSql.add("insert into FUNC (func_id,targetid,name,type,length,dataType,is_edit)values(-3,-1,'说明',3,500,5,'1')");
		removeSql.add("insert into FUNC (func_id,targetid,name,type,isSearch,is_edit)values(-5,-2,'用户',19,1,1)");
		removeSql.add("insert into FUNC (func_id,targetid,name,type,isSearch,is_edit)values(-6,-2,'时间',11,1,1)");
		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < removeSql.size(); i++) {
			String sql = removeSql.get(i);
			db.execSQL(sql);
		}
	}

	/**
	 * 
	 * 删除拜访链接表
	 */
	public void deteleVisit() {

		SQLiteDatabase db = this.getWritableDatabase();

		// Clears the three visit link tables one after another, without a transaction.
		db.execSQL(new StringBuffer().append("delete from ")
				.append(VISIT_WAY_TABLE).toString());
		db.execSQL(new StringBuffer().append("delete from ")
				.append(VISIT_STORE_TABLE).toString());
		db.execSQL(new StringBuffer().append("delete from ")
				.append(VISIT_FUNC_TABLE).toString());

	}

	/**
	 * Counts by fetching every row of the table. An empty table leaves count at -1 because
	 * moveToFirst fails, so three rows give 3 but zero rows give -1, not 0.
	 */
	public synchronized int getCount(String Table) {
		Log.d(TAG, "getCount");
		int count = -1;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(Table, null, null, null, null, null, null);

		if (c.moveToFirst()) {
			count = c.getCount();
		}
		c.close();
		return count;
	}

	/**
	 * @category 执行sql
	 * @param sql
	 */
	public synchronized void execSQL(String sql) {
		// Runs one statement with no bind arguments, so the text must be complete SQL.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
	}

	/**
	 * 通过cv更新表格
	 */
	public synchronized int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows changed.
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 表格中插入数据
	 */
	public synchronized long insert(String Table, ContentValues values) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails, since SQLiteDatabase.insert reports
		// errors that way instead of throwing.
		return db.insert(Table, null, values);
	}

	/**
	 * 删除数据库中数据
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public synchronized int delete(String table, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed; a null whereClause deletes every row.
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * 根据SQL语句查询数据
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public synchronized Cursor query(String sql, String[] selectionArgs) {
		// The returned cursor stays open and the caller must close it; the lock is released before
		// the cursor is read.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		return cursor;
	}
	/**
	 * Starts a transaction on the writable database; it has to be paired with endTransaction on
	 * the same thread.
	 */
	public void beginTransaction()
	{
		this.getWritableDatabase().beginTransaction();
	}
	public void endTransaction()
	{
		// Marks the transaction successful just before ending it, so everything done since
		// beginTransaction is committed; this wrapper has no path that rolls back.
		this.getWritableDatabase().setTransactionSuccessful();
		this.getWritableDatabase().endTransaction();
	}
	

	/**
	 * 查询数据
	 */
	public synchronized Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// As with the raw-SQL query, the caller must close the returned cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
		return cursor;
	}

	/**
	 * 查询表是否存在于数据库
	 * @param tableName
	 * 			表名
	 * @return
	 */
	public boolean tabbleIsExist(String tableName){
		boolean result = false;
		// A null or empty name returns false without opening the database.
		if(TextUtils.isEmpty(tableName)){
			return false;
		}
		// If the query throws, the catch leaves the result false.
		try{
			SQLiteDatabase db = this.getReadableDatabase();
			
			//SQL:系统表sqlite_master, 列出数据库中所有的数据表
			String sql = "select count(*) as c from sqlite_master where type = 'table' and name = ? ";
			// The name is trimmed and bound as an argument, and sqlite_master is filtered to type
			// 'table', so views or indexes with that name are not counted.
			Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
		cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

}
