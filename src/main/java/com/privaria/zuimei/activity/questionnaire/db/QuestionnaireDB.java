/*
 * Saves and loads Questionnaire records in the QUESTIONNAIRE table, keyed by the questionid column
 * rather than the id column. Reads run select * and map rows by position in putQuestionnaire.
 * Writes use one of two ContentValues builders: the full one for insert and updateQuestionnaire,
 * and the narrower putContentValuesResult for updateQuestionnaireResult.
 */
package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireDB {

	private DatabaseHelper openHelper;
	
	public QuestionnaireDB(Context context){
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	public void insertQuestionnaire(Questionnaire data){
		ContentValues cv = putContentValues(data);
		openHelper.insert("QUESTIONNAIRE", cv);
	}
	
	/**
	 * Returns the first row whose questionid equals qId, or null when there is none.
	 */
	public Questionnaire findQuestionnaireById(int qId){
		Questionnaire questionnaire = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("QUESTIONNAIRE").append(" where questionid = ").append(qId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
			questionnaire = putQuestionnaire(cursor);
		}
		cursor.close();
		return questionnaire;
	}
	
	/**
	 * Overwrites every mapped column, including the state and counter fields, on rows with the
	 * same questionid.
	 */
	public void updateQuestionnaire(Questionnaire questionnaire){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(questionnaire);
		db.update("QUESTIONNAIRE", cv, " questionid=? ", new String[]{""+questionnaire.getQuestionId()});
	}
	
	/**
	 * Sends only name, explain, the two dates and questionid. The columns numbers,
	 * questionnaireState, findingState, cycle and upCopies keep their stored values, so a stored
	 * findingState of 2 survives this call.
	 */
	public void updateQuestionnaireResult(Questionnaire questionnaire){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValuesResult(questionnaire);
		db.update("QUESTIONNAIRE", cv, " questionid=? ", new String[]{""+questionnaire.getQuestionId()});
	}
	
	/**
	 * Returns an empty list when the table has no rows.
	 */
	public List<Questionnaire> findAllQuestionnaire(){
		List<Questionnaire> list = new ArrayList<Questionnaire>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("QUESTIONNAIRE");
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				list.add(putQuestionnaire(cursor));
			}
		}
		cursor.close();
		return list;
	}
	public void clearQuestionnaire(){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("QUESTIONNAIRE");
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * Column positions are 0 id (null stays null), 1 questionid, 2 name, 3 explain, 4 startDate, 5
	 * endDate, 6 numbers, 7 questionnaireState, 8 findingState, 9 cycle, 10 upCopies. They must
	 * match the table's column order because the queries use select *.
	 */
	private Questionnaire putQuestionnaire(Cursor cursor){
		int column = 0;
		Questionnaire data = new Questionnaire();
		data.setId(cursor.isNull(column) ? null : cursor.getInt(column));
		data.setQuestionId(cursor.getInt(++column));
		data.setName(cursor.getString(++column));
		data.setExplain(cursor.getString(++column));
		data.setStartDate(cursor.getString(++column));
		data.setEndDate(cursor.getString(++column));
		data.setNumbers(cursor.getInt(++column));
		data.setQuestionnaireState(cursor.getInt(++column));
		data.setFindingState(cursor.getInt(++column));
		data.setCycle(cursor.getInt(++column));
		data.setUpCopies(cursor.getInt(++column));
		return data;
	}
	
	/**
	 * Includes questionid, so updateQuestionnaire writes back the same key value it matched on.
	 * The id column is never written.
	 */
	private ContentValues putContentValues(Questionnaire data){
		ContentValues cv = new ContentValues();
		cv.put("name",data.getName());
		cv.put("explain",data.getExplain());
		cv.put("startDate",data.getStartDate());
		cv.put("endDate",data.getEndDate());
		cv.put("numbers",data.getNumbers());
		cv.put("questionnaireState",data.getQuestionnaireState());
		cv.put("findingState",data.getFindingState());
		cv.put("questionid", data.getQuestionId());
		cv.put("cycle", data.getCycle());
		cv.put("upCopies", data.getUpCopies());
		return cv;
	}
	
	private ContentValues putContentValuesResult(Questionnaire data){
		ContentValues cv = new ContentValues();
		cv.put("name",data.getName());
		cv.put("explain",data.getExplain());
		cv.put("startDate",data.getStartDate());
		cv.put("endDate",data.getEndDate());
		cv.put("questionid", data.getQuestionId());
		return cv;
	}
}
