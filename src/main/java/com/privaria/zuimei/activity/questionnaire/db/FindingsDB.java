package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.questionnaire.bo.Findings;
import com.privaria.zuimei.database.DatabaseHelper;

/**
 * Reads and writes the FINDINGS table. Rows are looked up by resultId, the server's id.
 */
public class FindingsDB {

	private DatabaseHelper openHelper;

	public FindingsDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertFindIngs(Findings data) {
		openHelper.insert("FINDINGS", putContentValues(data));
	}

	public void updateFindings(Findings data) {
		openHelper.update("FINDINGS", putContentValues(data), " resultId=? ", new String[] { "" + data.getResultId() });
	}

	/** The result with this resultId, or null. */
	public Findings findFindingsById(int resultId) {
		Findings data = null;
		Cursor cursor = openHelper.getReadableDatabase().rawQuery("select * from FINDINGS where resultId = ?", new String[] { "" + resultId });
		if (cursor.moveToNext()) {
			// Column order: id, resultId, questionnaireId, investigatorId, investigatorName,
			// investigatorPhoneno, adress, lonLat, startDate, endDate.
			int column = 0;
			data = new Findings();
			data.setId(cursor.isNull(column) ? null : cursor.getInt(column));
			data.setResultId(cursor.getInt(++column));
			data.setQuestionnaireId(cursor.getInt(++column));
			data.setInvestigatorId(cursor.getInt(++column));
			data.setInvestigatorName(cursor.getString(++column));
			data.setInvestigatorPhoneno(cursor.getString(++column));
			data.setAdress(cursor.getString(++column));
			data.setLonLat(cursor.getString(++column));
			data.setStartDate(cursor.getString(++column));
			data.setEndDate(cursor.getString(++column));
		}
		cursor.close();
		return data;
	}

	private ContentValues putContentValues(Findings data) {
		ContentValues cv = new ContentValues();
		cv.put("resultId", data.getResultId());
		cv.put("questionnaireId", data.getQuestionnaireId());
		cv.put("investigatorId", data.getInvestigatorId());
		cv.put("investigatorName", data.getInvestigatorName());
		cv.put("investigatorPhoneno", data.getInvestigatorPhoneno());
		cv.put("adress", data.getAdress());
		cv.put("lonLat", data.getLonLat());
		cv.put("startDate", data.getStartDate());
		cv.put("endDate", data.getEndDate());
		return cv;
	}
}
