/*
 * Keeps a single shared SQLiteOpenHelper for the app's local cache database. The helper creates
 * seven tables when the database file is first opened: private messages, ads, four ranking tables
 * and a private-message list. When the stored schema version differs from DATABASE_VERSION, it
 * drops every table and creates them again. Callers reach the database through
 * getInstance(...).getHelper(), and the helper opens the file only when the database is first
 * requested.
 */
package com.privaria.zuimei.zuimei.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 该类管理数据库的初始化操作.
 */
public final class DatabaseManager {
    
    /**
     * Lazily created singleton. Only the Context from the first getInstance call is ever used,
     * because later calls return the existing manager and never read their argument.
     */
    private static DatabaseManager instance = null;
    
    /** 帮助类. */
    private DatabaseHelper helper = null;
    
    private DatabaseManager(final Context context) {
        Log.d("BestGirlDatabase", "BestGirlDatabase initialed");
        helper = new DatabaseHelper(context);
    }
    
    /**
     * The method is synchronized so that two threads calling it at the same moment cannot each
     * construct a manager and a helper.
     */
    public static synchronized DatabaseManager getInstance(final Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }
    
    /**
     * 获取数据库的帮助类.
     */
    public SQLiteOpenHelper getHelper() {
        return helper;
    }
    
    /**
     * 此类是数据库操作的核心类，也是对数据库的建立、升级等操作进行管理
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        
        /** 数据库的版本号. */
        private static final int DATABASE_VERSION = 5;
        
        /** 数据库名称. */
        private static final String DATABASE_NAME = "bestgirl.db";
        
        public DatabaseHelper(final Context context) {
            // 参数1表示Context上下文
            // 参数2表示数据库名
            // 参数3表示CursorFactory，是用来表示游标如何生成
            // 参数4表示数据库版本
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Log.d("BestGirlDatabase", "BestGirlDataHelper initialed");
        }
        
        /**
         * SQLiteOpenHelper calls this only when the database file has no tables yet, and onUpgrade
         * calls it again after dropping them. Every CREATE TABLE here lacks IF NOT EXISTS, so it
         * would fail if one of these tables already existed.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            Log.d("BestGirlDatabase", "Create Database.");

            String createSql = "CREATE TABLE " + "tb_private_msg"
                    + "( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uid varchar, toUid varchar, "
                    + "addTime varchar, commentText varchar ,commentWav varchar ,"
                    + "commentDuration varchar );";
            db.execSQL(createSql);
            
            // The id column is INTEGER PRIMARY KEY without AUTOINCREMENT, so rows normally carry
            // the caller's own id. Inserting an id that is already present fails with a constraint
            // error.
            createSql = "CREATE TABLE " + "tb_ads"
                    + "( id INTEGER PRIMARY KEY, title varchar, imgUrl varchar, url varchar );";
            db.execSQL(createSql);
            
            // All four rank tables share one schema. Their surrogate "key" column is the primary
            // key and "id" is not unique, so the same id can appear in several rows of one table.
            createSql = "CREATE TABLE " + "tb_rank_week"
                    + "( key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
                    + "id INTEGER,"
                    + "imgUrl varchar,"
                    + "likes INTEGER);";
            db.execSQL(createSql);
            
            createSql = "CREATE TABLE " + "tb_rank_month"
                    + "( key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
                    + "id INTEGER,"
                    + "imgUrl varchar,"
                    + "likes INTEGER);";
            db.execSQL(createSql);
            
            createSql = "CREATE TABLE " + "tb_rank_quarter"
                    + "( key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
                    + "id INTEGER,"
                    + "imgUrl varchar,"
                    + "likes INTEGER);";
            db.execSQL(createSql);
            
            createSql = "CREATE TABLE " + "tb_rank_total"
                    + "( key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
                    + "id INTEGER,"
                    + "imgUrl varchar,"
                    + "likes INTEGER);";
            db.execSQL(createSql);
            
            // Because uid is declared unique, a second row with the same uid is rejected. Callers
            // must update or replace rather than insert again.
            createSql = "CREATE TABLE " + "tb_privatemessageAll"
                    + "( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sex varchar, uimg varchar, name varchar, "
                    + "birthday varchar ,uid varchar unique,addTime varchar ,touid varchar , status varchar );";
            db.execSQL(createSql);
            Log.d("BestGirlDatabase", "execSQL CREATE Table ");
        }
        
        /**
         * The two version arguments are ignored, and every cached row is lost on any version
         * change. A table added to onCreate must also be added to this drop list, or the recreate
         * step would fail on the existing table.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int arg1, final int arg2) {
            // 加载新版本是移除所有表，并重新创建
            Log.d("BestGirlDatabase", "Upgrade Database.");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_private_msg");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_ads");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_rank_week");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_rank_month");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_rank_quarter");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_rank_total");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_privatemessageAll");
            onCreate(db);
        }
    }
}
