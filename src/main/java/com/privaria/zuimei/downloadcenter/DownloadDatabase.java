/*
 * Keeps a SQLite table, all_table, of app download entries keyed by package name, with app name,
 * file URL, image URL and size. The helper creates the table on first open, and drops and
 * recreates it on upgrade or reset(), which loses all rows. insertRecord reads every row through
 * queryAll() so it can skip package names already present. close() releases the helper, so the
 * other methods are meant for use before it.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDatabase {

    private static String TAG = "DownloadUtil";
    private SQLiteOpenHelper dbHelper = null;
    private static int ver = 0;

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(final Context context, final String dbName) {
            super(context, dbName, null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(final SQLiteDatabase db) {

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append("all_table");
            // packagename is declared UNIQUE, so a duplicate insert would also fail at the
            // database level.
            sb.append("(_id INTEGER PRIMARY KEY, ").append("packagename").append(" TEXT, ").append("appname").append(
                    " TEXT, ").append("fileurl").append(" TEXT, ").append("imgurl").append(" TEXT, ").append("size")
                    .append(" TEXT, ").append("UNIQUE (" + "packagename" + ")").append(")");

            db.execSQL(sb.toString());
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldV, final int newV) {
            // Upgrades do not migrate data: existing rows are dropped along with the table.
            db.execSQL("DROP TABLE IF EXISTS " + "all_table");
            onCreate(db);
        }

    }

    public DownloadDatabase(final Context context, final String dbName) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, dbName);
        }
    }

    public final void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public final void insertRecord(final String packagename, final String appname, final String fileurl,
            final String imgurl, final String size) {
        // Linear scan over all rows. Column index 1 is packagename because queryAll lists _id
        // first.
        Cursor c = queryAll();
        boolean isEmpty = true;
        if (c.moveToFirst()) {
            do {
                if (c.getString(1).equals(packagename)) {
                    isEmpty = false;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        // 在主键表中不存在
        if (isEmpty) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "INSERT INTO " + "all_table" + " (" + "packagename" + "," + "appname" + "," + "fileurl" + ","
                    + "imgurl" + "," + "size" + ") VALUES " + "(?,?,?,?,?);";
            try {
                db.execSQL(sql, new Object[] { packagename, appname, fileurl, imgurl, size });
            } catch (SQLException e) {
                // insert failures are ignored
            }
        }
    }

    /**
     * Query.
     */
    public final Cursor queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Rows come back ordered by _id. The column order here fixes the indexes that insertRecord
        // reads.
        return db.query("all_table", new String[] { "_id", "packagename", "appname", "fileurl", "imgurl", "size" },
                null, null, null, null, "_id");

    }

    /**
     * Drops and recreates the table.
     */
    public final void reset() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DROP TABLE IF EXISTS " + "all_table";
        try {
            db.execSQL(sql);
            // onCreate is called directly to recreate the empty table. An SQLException from either
            // step is swallowed, so callers get no signal that the reset failed.
            dbHelper.onCreate(db);
        } catch (SQLException e) {
        }
    }

}
