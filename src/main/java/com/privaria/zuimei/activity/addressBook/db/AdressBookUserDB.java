/*
 * Stores and queries address-book contacts in the ADRESS_BOOK_USER table through the shared
 * DatabaseHelper singleton. Rows are written by putContentValues and read back by column position
 * in putAdressBookUser, so the table's column order must match that method's index order. Each
 * query is built by string concatenation: integers are appended directly and text filters have
 * their quotes doubled. For organisation queries, ol acts as a depth and oc as a dash-separated
 * code path, and findAllOrgBook calls findOrgBookLevel to choose which oc groups count as
 * organisation nodes. The user lists leave out the logged-in user id taken from
 * SharedPreferencesUtil and are sorted by the name comparator.
 */
package com.privaria.zuimei.activity.addressBook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AdressBookUserDB {

	private DatabaseHelper openHelper;
	/**
	 * Kept so that the list queries can read the current user's id from SharedPreferencesUtil.
	 */
	private Context context;
	
	public AdressBookUserDB(Context context){
		this.context = context;
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * The row id returned by db.insert is not passed back to the caller.
	 */
	public void insert(AdressBookUser attention){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(attention);
		db.insert("ADRESS_BOOK_USER", null, cv);
	}
	
	/**
	 * Returns the row with the smallest ol, or null when the table is empty; because of limit 1
	 * the loop body runs at most once.
	 */
	public AdressBookUser findFirstLevelAdressBook(){
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ADRESS_BOOK_USER")
		   .append(" order by ol limit 1");
		AdressBookUser book = null;
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				book = putAdressBookUser(cursor);
			}
		}
		cursor.close();
		return book;
	}
	
	/**
	 * Returns every row whose oId equals the argument, including the current user, in database
	 * order; the list is empty when nothing matches.
	 */
	public List<AdressBookUser> findOrgBookUser(int oId){
		List<AdressBookUser> list = new ArrayList<AdressBookUser>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ADRESS_BOOK_USER")
		   .append(" where oId").append(" = ").append(oId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				list.add(book);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Counts rows at depth level or deeper whose oc contains the digits of oId anywhere as a
	 * substring, so oId 3 matches both oc "3-1" and oc "13-2".
	 */
	public int orgBookUserCount(int oId, int level){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		int ret = 0;
		StringBuffer sql = new StringBuffer("select count(*) from ");
		sql.append("ADRESS_BOOK_USER");
		sql.append(" where ol >= ").append(level);
		sql.append(" and oc like '%").append(oId).append("%'");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor != null && cursor.moveToNext()){
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Groups by oc so each distinct code yields one row, optionally narrowed to codes containing
	 * oc. A row becomes an organisation node when its oc splits on "-" into exactly level+1 parts.
	 * For example, with filter "1" and level 0, suppose the nearest deeper ol is 2. Then
	 * findOrgBookLevel gives 1, so "1-5" (two parts) is kept and "1-5-7" is not.
	 */
	public List<AdressBookUser> findAllOrgBook(int level, String oc){
		List<AdressBookUser> list = new ArrayList<AdressBookUser>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ADRESS_BOOK_USER");
		if(!TextUtils.isEmpty(oc)){
			// quotes are doubled so the value stays inside the SQL string literal
			sql.append(" where oc like '%").append(oc.replace("'", "''")).append("%'");
		}
		sql.append(" group by ").append(" oc");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				String op = book.getOc();
				// Rows with an empty oc are skipped and are never marked as organisations.
				if(!TextUtils.isEmpty(op)){
					String[] ops = op.split("-");
					level = findOrgBookLevel(level,oc);
					if(ops.length - level == 1){
						book.setOrg(true);
						list.add(book);
					}
				}
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Returns the level just above the next deeper organisation level, or the given level if there is none.
	 */
	public int findOrgBookLevel(int level, String oc){
		// Starts at the caller's level so that, when no deeper row exists, the input comes back
		// unchanged.
		int ol = level;
		StringBuffer sql = new StringBuffer();
		// The condition 1=1 lets each optional filter start with " and".
		sql.append(" select * from ").append("ADRESS_BOOK_USER").append(" where 1=1");
		if(!TextUtils.isEmpty(oc)){
			sql.append(" and oc like '%").append(oc.replace("'", "''")).append("%'");
		}
		sql.append(" and ol > ").append(level);
		sql.append(" order by ol limit 1");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			if(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				// For example, with level 1 and the nearest deeper row at ol 3, the method returns
				// 2.
				ol = book.getOl()-1;
			}
		}
		cursor.close();
		return ol;
	}
	
	/**
	 * Returns all contacts except the logged-in user, sorted by name.
	 */
	public List<AdressBookUser> findAllUserList(){
		List<AdressBookUser> list = new ArrayList<AdressBookUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ADRESS_BOOK_USER");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				if(SharedPreferencesUtil.getInstance(context).getUserId() != book.getuId()){
					list.add(book);
				}
			}
		}
		cursor.close();
		Collections.sort(list, comparator);
		return list;
	}
	
	/**
	 * Returns the last row with this uId, or null if there is none.
	 */
	public AdressBookUser findUserById(int uId){
		AdressBookUser book = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ADRESS_BOOK_USER").append(" where uId = ").append(uId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				 book = putAdressBookUser(cursor);
			}
		}
		cursor.close();
		return book;
	}
	
	/**
	 * Yields one row per distinct rId, which serves as the role entry, and these entries are
	 * sorted by that row's name.
	 */
	public List<AdressBookUser> findAllRoleList(){
		List<AdressBookUser> list = new ArrayList<AdressBookUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ADRESS_BOOK_USER")
		   .append(" group by rId");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				list.add(book);
			}
		}
		cursor.close();
		Collections.sort(list, comparator);
		return list;
	}
	
	/**
	 * Puts null users last, then users with empty names, and orders the rest by a Collator for
	 * Locale.CHINA.
	 */
	Comparator<AdressBookUser> comparator = new Comparator<AdressBookUser>(){
		private Collator comparator = Collator.getInstance(Locale.CHINA);
		@Override
		public int compare(AdressBookUser lhs, AdressBookUser rhs) {
			if(lhs == null ||rhs== null)
				return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
			String lhsName = lhs.getUn();
			String rhsName = rhs.getUn();
			if(TextUtils.isEmpty(lhsName)||TextUtils.isEmpty(rhsName))
				return TextUtils.isEmpty(lhsName) == TextUtils.isEmpty(rhsName) ? 0 : (TextUtils.isEmpty(lhsName) ? 1 : -1);
			return comparator.compare(lhsName, rhsName);
		}
	};
	
	/**
	 * The in-list holds a single value, so this matches rows whose rId equals roleId; the current
	 * user is dropped and the result is sorted by name.
	 */
	public List<AdressBookUser> findUserByRoleId(int roleId){
		StringBuffer sql = new StringBuffer();
		List<AdressBookUser> orgUser = new ArrayList<AdressBookUser>();
		sql.append("select * from ").append("ADRESS_BOOK_USER");
		sql.append(" where rId in (").append(roleId).append(")");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				AdressBookUser book = putAdressBookUser(cursor);
				if(SharedPreferencesUtil.getInstance(context).getUserId() != book.getuId()){
					orgUser.add(book);
				}
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}
	
	/**
	 * Counts rows with this role while leaving out the given uId; the result is 0 when none match.
	 */
	public int findUserNumberByRoleId(int roleId ,int uId){
		StringBuffer sql = new StringBuffer(" select count(*) from ").append("ADRESS_BOOK_USER")
    			   .append(" where rId = ").append(roleId).append(" and uId <> ").append(uId);
		int ret = 0;
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0){
			if(cursor.moveToNext()){
				ret = cursor.getInt(0);
			}
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Removes every row but keeps the table itself.
	 */
	public void deleteAll(){
		String sql = new StringBuilder().append("delete from ").append("ADRESS_BOOK_USER").toString();
		openHelper.execSQL(sql);
	}
	
	/**
	 * The id is not written, and the on value goes into the column named ons.
	 */
	private ContentValues putContentValues(AdressBookUser attention){
		ContentValues cv = new ContentValues();
		cv.put("uId", attention.getuId());
		cv.put("rId", attention.getrId());
		cv.put("un", attention.getUn());
		cv.put("pn", attention.getPn());
		cv.put("rn", attention.getRn());
		cv.put("rl", attention.getRl());
		cv.put("ons", attention.getOn());
		cv.put("oc", attention.getOc());
		cv.put("ol", attention.getOl());
		cv.put("oId", attention.getoId());
		cv.put("op", attention.getOp());
		return cv;
	}
	
	// columns are read in table order, starting with the id column
	private AdressBookUser putAdressBookUser(Cursor cursor){
		int index = 0;
		AdressBookUser module = new AdressBookUser();
		module.setId(cursor.isNull(index) ? null : cursor.getInt(index));index++;
		module.setuId(cursor.getInt(index++));
		module.setrId(cursor.getInt(index++));
		module.setUn(cursor.getString(index++));
		module.setPn(cursor.getString(index++));
		module.setRn(cursor.getString(index++));
		module.setRl(cursor.getInt(index++));
		module.setOn(cursor.getString(index++));
		module.setOc(cursor.getString(index++));
		module.setOl(cursor.getInt(index++));
		module.setoId(cursor.getInt(index++));
		module.setOp(cursor.getString(index++));
		return module;
	}
}
