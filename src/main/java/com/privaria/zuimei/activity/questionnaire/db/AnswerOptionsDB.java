package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ANSWER_OPTIONS table. Rows are looked up by optionsId, the server's id.
 */
public class AnswerOptionsDB {

	private DatabaseHelper openHelper;

	public AnswerOptionsDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertAnswerOptions(AnswerOptions data) {
		openHelper.insert("ANSWER_OPTIONS", putContentValues(data));
	}

	public void updateOption(AnswerOptions data) {
		openHelper.update("ANSWER_OPTIONS", putContentValues(data), " optionsId=? ", new String[] { "" + data.getOptionsId() });
	}

	/** The option with this optionsId, or null. */
	public AnswerOptions findAnswerOptionsById(int optionsId) {
		List<AnswerOptions> list = find(" where optionsId = ?", "" + optionsId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The options of question problemId in questionnaire qId. */
	public List<AnswerOptions> findAnswerOptionById(int qId, int problemId) {
		return find(" where questionId = ? and problemId = ?", "" + qId, "" + problemId);
	}

	/** Every option of questionnaire qId. */
	public List<AnswerOptions> findAnswerOptionsByQId(int qId) {
		return find(" where questionId = ?", "" + qId);
	}

	private List<AnswerOptions> find(String where, String... args) {
		List<AnswerOptions> list = new ArrayList<AnswerOptions>();
		Cursor cursor = openHelper.getReadableDatabase().rawQuery("select * from ANSWER_OPTIONS" + where + " order by id", args);
		while (cursor.moveToNext()) {
			list.add(putAnswerOptions(cursor));
		}
		cursor.close();
		return list;
	}

	/** Column order: id, optionsId, questionId, problemId, options, optionsRemarks, isSave. */
	private AnswerOptions putAnswerOptions(Cursor cursor) {
		int column = 0;
		AnswerOptions data = new AnswerOptions();
		data.setId(cursor.isNull(column) ? null : cursor.getInt(column));
		data.setOptionsId(cursor.getInt(++column));
		data.setQuestionId(cursor.getInt(++column));
		data.setProblemId(cursor.getInt(++column));
		data.setOptions(cursor.getString(++column));
		data.setOptionsRemarks(cursor.getString(++column));
		data.setIsSave(cursor.getInt(++column));
		return data;
	}

	private ContentValues putContentValues(AnswerOptions data) {
		ContentValues cv = new ContentValues();
		cv.put("optionsId", data.getOptionsId());
		cv.put("questionId", data.getQuestionId());
		cv.put("problemId", data.getProblemId());
		cv.put("options", data.getOptions());
		cv.put("optionsRemarks", data.getOptionsRemarks());
		cv.put("isSave", data.getIsSave());
		return cv;
	}
}
