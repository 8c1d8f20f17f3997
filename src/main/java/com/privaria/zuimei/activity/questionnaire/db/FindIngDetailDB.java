/*
 * Stores and reads the FindIngDetail records held in the FINDING_DETAIL table, through the
 * DatabaseHelper obtained in the constructor. Writes turn an object into ContentValues with
 * putContentValues. Every read runs a select * query and maps each cursor row back through
 * putFindIngDetail, so both helpers must stay in step with the table's columns. Single-row lookups
 * return null when nothing matches, and list lookups return an empty list.
 */
package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FindIngDetailDB {

	/**
	 * Helper that every method goes through, set once in the constructor.
	 */
	private DatabaseHelper openHelper;
	
	public FindIngDetailDB(Context context){
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	public void insertFindIngDetail(FindIngDetail FindIngDetail){
		ContentValues cv = putContentValues(FindIngDetail);
		openHelper.insert("FINDING_DETAIL", cv);
	}
	
	/**
	 * Matches cId against the choiceOptions column, not the id column. When several rows match,
	 * only the first row the cursor yields is mapped.
	 */
	public FindIngDetail findFindIngDetailById(int cId){
		FindIngDetail FindIngDetail = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("FINDING_DETAIL").append(" where choiceOptions = ").append(cId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
			FindIngDetail = putFindIngDetail(cursor);
		}
		cursor.close();
		return FindIngDetail;
	}
	
	/**
	 * Other rows with the same questionId are ignored, because only the first row is read.
	 */
	public FindIngDetail findFindIngDetailByQId(int qId){
		FindIngDetail FindIngDetail = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("FINDING_DETAIL").append(" where questionId = ").append(qId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
			FindIngDetail = putFindIngDetail(cursor);
		}
		cursor.close();
		return FindIngDetail;
	}
	
	/**
	 * Filters on both keys, so qId 5 and rId 3 give "where questionId = 5 and findIngId = 3". Only
	 * the first match is returned.
	 */
	public FindIngDetail findFindIngDetailByQId(int qId, int rId){
		FindIngDetail FindIngDetail = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("FINDING_DETAIL").append(" where questionId = ").append(qId).append(" and findIngId = ").append(rId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
			FindIngDetail = putFindIngDetail(cursor);
		}
		cursor.close();
		return FindIngDetail;
	}
	/**
	 * Uses the same filter as the two-argument lookup, but collects every matching row in cursor
	 * order.
	 */
	public List<FindIngDetail> findFindIngDetailListByQId(int qId, int rId){
		List<FindIngDetail> findIngDetail = new ArrayList<FindIngDetail>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("FINDING_DETAIL").append(" where questionId = ").append(qId).append(" and findIngId = ").append(rId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				FindIngDetail  f = putFindIngDetail(cursor);
				findIngDetail.add(f);
			}
		}
		cursor.close();
		return findIngDetail;
	}
	/**
	 * Rewrites every column that putContentValues fills on each row whose questionId and findIngId
	 * equal the object's. The keys are bound as strings, for example {"5","3"}. No row is added
	 * when nothing matches.
	 */
	public void updateFindIngDetail(FindIngDetail findIngDetail){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(findIngDetail);
		db.update("FINDING_DETAIL", cv, " questionId=? and findIngId=? ", new String[]{""+findIngDetail.getQuestionId(),""+findIngDetail.getFindIngId()});
	}
	
	public List<FindIngDetail> findAllFindIngDetail(){
		List<FindIngDetail> list = new ArrayList<FindIngDetail>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("FINDING_DETAIL");
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				list.add(putFindIngDetail(cursor));
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Deletes every FINDING_DETAIL row with the same statement as clearFindIngDetail.
	 */
	public void clearFindIngDetail111(){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("FINDING_DETAIL");
		openHelper.execSQL(sql.toString());
	}
	public void clearFindIngDetail(){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("FINDING_DETAIL");
		openHelper.execSQL(sql.toString());
	}
	
	public void deleteFindIngDetailByQId(int qId){
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from ").append("FINDING_DETAIL").append(" where questionId = ").append(qId);
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * Deletes only the rows whose choiceOptions text equals the argument exactly. The value is
	 * bound as a parameter instead of being appended to the SQL.
	 */
	public void deleteFindIngDetailByOptionId(String  choiceOptions){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.delete("FINDING_DETAIL", " choiceOptions = ? ", new String[]{choiceOptions});
	}
	
	
	/**
	 * Reads by position, not by column name: 0 id (kept null when the cell is null), 1 findIngId,
	 * 2 questionId, 3 choiceOptions, 4 fillOptions, 5 attachment. Because the queries use select
	 * *, adding or reordering table columns shifts these indices.
	 */
	private FindIngDetail putFindIngDetail(Cursor cursor){
		int column = 0;
		FindIngDetail data = new FindIngDetail();
		data.setId(cursor.isNull(column) ? null : cursor.getInt(column));

		data.setFindIngId(cursor.getInt(++column));
		data.setQuestionId(cursor.getInt(++column));
		data.setChoiceOptions(cursor.getString(++column));
		data.setFillOptions(cursor.getString(++column));
		data.setAttachment(cursor.getString(++column));
		
		return data;
	}
	
	/**
	 * The id column is left out, so neither insert nor update writes it. The keys are column
	 * names, so the order of the puts does not matter.
	 */
	private ContentValues putContentValues(FindIngDetail data){
		ContentValues cv = new ContentValues();
		
		cv.put("findIngId",data.getFindIngId());
		cv.put("questionId",data.getQuestionId());
		cv.put("choiceOptions",data.getChoiceOptions());
		cv.put("fillOptions",data.getFillOptions());
		cv.put("attachment",data.getAttachment());
		
		return cv;
	}
}
