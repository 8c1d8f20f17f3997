/*
 * Keeps survey address entries in the SURVEY_ADRESS table, each tied to a questionnaire through
 * questionnaireId. Inserts and updates build their ContentValues with putContentValues. Lookups by
 * surveyAdressId, by questionnaireId or over the whole table map rows through putSurveyAdress.
 * Updates find their row by surveyAdressId, not by the id column.
 */
package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.activity.questionnaire.bo.SurveyAdress;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdressDB {

	private DatabaseHelper openHelper;
	
	public SurveyAdressDB(Context context){
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	public void insertSurveyAdress(SurveyAdress data){
		ContentValues cv = putContentValues(data);
		openHelper.insert("SURVEY_ADRESS", cv);
	}
	
	/**
	 * Returns every row in cursor order, or an empty list for an empty table.
	 */
	public List<SurveyAdress> findAllSurveyAdress(){
		List<SurveyAdress> list = new ArrayList<SurveyAdress>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("SURVEY_ADRESS");
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				list.add(putSurveyAdress(cursor));
			}
		}
		cursor.close();
		return list;
	}
	
	/*
	 * returns SurveyAdress by its id
	 */
	public SurveyAdress findSurveyAdressById(int sId){
		// The match is on the surveyAdressId column, not the id column. The result stays null when
		// no row matches, and when several match only the first is returned.
		SurveyAdress surveyAdress = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("SURVEY_ADRESS").append(" where surveyAdressId = ").append(sId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
			surveyAdress = putSurveyAdress(cursor);
		}
		cursor.close();
		return surveyAdress;
	}
	
	/*
	 * returns the SurveyAdress entries of a questionnaire
	 */
	public List<SurveyAdress> findSurveyAdressByqId(int qId){
		// Returns an empty list, never null, when the questionnaire has no addresses.
		List<SurveyAdress> surveyAdress = new ArrayList<SurveyAdress>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("SURVEY_ADRESS").append(" where questionnaireId = ").append(qId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				surveyAdress.add(putSurveyAdress(cursor));
			}
		}
		cursor.close();
		return surveyAdress;
	}
	
	/**
	 * Rewrites surveyAdressId, questionnaireId and adress on rows whose surveyAdressId matches.
	 * The key is bound as a string such as "7".
	 */
	public void updateSurveyAdress(SurveyAdress surveyAdress){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(surveyAdress);
		db.update("SURVEY_ADRESS", cv, " surveyAdressId=? ", new String[]{""+surveyAdress.getSurveyAdressId()});
	}
	
	public void clearSurveyAdress(){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("SURVEY_ADRESS");
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * Reads by position: 0 id (null kept), 1 surveyAdressId, 2 questionnaireId, 3 adress. This
	 * relies on the table's column order under select *.
	 */
	private SurveyAdress putSurveyAdress(Cursor cursor){
		int column = 0;
		SurveyAdress data = new SurveyAdress();
		data.setId(cursor.isNull(column) ? null : cursor.getInt(column));
		data.setSurveyAdressId(cursor.getInt(++column));
		data.setQuestionnaireId(cursor.getInt(++column));
		data.setAdress(cursor.getString(++column));
		return data;
	}
	
	/**
	 * The id column is omitted, so neither insert nor update sets it.
	 */
	private ContentValues putContentValues(SurveyAdress data){
		ContentValues cv = new ContentValues();
		cv.put("surveyAdressId",data.getSurveyAdressId());
		cv.put("questionnaireId",data.getQuestionnaireId());
		cv.put("adress",data.getAdress());
		
		return cv;
	}
}
