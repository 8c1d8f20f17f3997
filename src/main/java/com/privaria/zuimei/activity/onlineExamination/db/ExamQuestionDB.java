/*
 * Stores ExamQuestion objects in the EXAM_QUESTION table through the helper from
 * DatabaseHelper.getInstance. Inserting maps an object to named columns, findAllExamQuestion reads
 * every row back into a new list, and clearAnswerOptions deletes all rows. Writing uses column
 * names but reading uses column positions, so the two paths only agree while the table keeps the
 * order putExamQuestion expects.
 */
package com.privaria.zuimei.activity.onlineExamination.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.onlineExamination.bo.ExamQuestion;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionDB {
	private DatabaseHelper openHelper;
	
	public ExamQuestionDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	
	public void insertExamQuestion(ExamQuestion data) {
		ContentValues cv = putContentValues(data);
		openHelper.insert("EXAM_QUESTION", cv);
	}
	
	public List<ExamQuestion> findAllExamQuestion() {
		List<ExamQuestion> list = new ArrayList<ExamQuestion>();
		Cursor cursor = null;
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("EXAM_QUESTION");
		cursor = openHelper.query(findSql.toString(), null);
		// An empty table skips the loop and returns an empty list.
		if(cursor.getCount()>0) {
			while(cursor.moveToNext()) {
				list.add(putExamQuestion(cursor));
			}
		}
		// Closed after the loop so the cursor is released before the list is returned.
		cursor.close();
		return list;
	}
	
	public void clearAnswerOptions() {
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("EXAM_QUESTION");
		openHelper.execSQL(sql.toString());
	}
	
	private ExamQuestion putExamQuestion(Cursor cursor) {
		ExamQuestion data = new ExamQuestion();
		// Positional read: id at 0, then questionId, paperId, paperNum, questionLevel,
		// questionsDif, topic, remarks, mulChoiceStandard, answer and score at 1 to 10; inserting
		// a column earlier in the table shifts every later field.
		int index = 0;
		data.setId(cursor.isNull(index) == true ? null
				: cursor.getInt(index));
		index++;
		data.setQuestionId(cursor.getInt(index++));
		data.setPaperId(cursor.getInt(index++));
		data.setPaperNum(cursor.getInt(index++));
		data.setQuestionLevel(cursor.getInt(index++));
		data.setQuestionsDif(cursor.getInt(index++));
		data.setTopic(cursor.getString(index++));
		data.setRemarks(cursor.getString(index++));
		data.setMulChoiceStandard(cursor.getInt(index++));
		data.setAnswer(cursor.getString(index++));
		data.setScore(cursor.getInt(index++));
		return data;
	}
	
	private ContentValues putContentValues(ExamQuestion data) {
		// The id is not put, so the inserted row gets whatever the table supplies for that column.
		ContentValues cv = new ContentValues();
		cv.put("questionId", data.getQuestionId());
		cv.put("paperId", data.getPaperId());
		cv.put("paperNum", data.getPaperNum());
		cv.put("questionLevel", data.getQuestionLevel());
		cv.put("questionsDif", data.getQuestionsDif());
		cv.put("topic", data.getTopic());
		cv.put("remarks", data.getRemarks());
		cv.put("mulChoiceStandard", data.getMulChoiceStandard());
		cv.put("answer", data.getAnswer());
		cv.put("score", data.getScore());
		return cv;
	}
}
