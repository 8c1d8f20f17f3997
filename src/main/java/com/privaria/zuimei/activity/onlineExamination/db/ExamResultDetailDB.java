/*
 * Stores ExamResultDetail objects in the EXAM_RESULT_DETAIL table through the helper from
 * DatabaseHelper.getInstance. Inserting maps an object to named columns, findAllExamResultDetail
 * reads every row into a new list, and clearAnswerOptions deletes all rows. Reading goes by column
 * position, so the table's column order must match putExamResultDetail.
 */
package com.privaria.zuimei.activity.onlineExamination.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.onlineExamination.bo.ExamResultDetail;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamResultDetailDB {
	private DatabaseHelper openHelper;
	
	public ExamResultDetailDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	public void insertExamResultDetail(ExamResultDetail data) {
		ContentValues cv = putContentValues(data);
		openHelper.insert("EXAM_RESULT_DETAIL", cv);
	}
	
	public List<ExamResultDetail> findAllExamResultDetail() {
		List<ExamResultDetail> list = new ArrayList<ExamResultDetail>();
		Cursor cursor = null;
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("EXAM_RESULT_DETAIL");
		cursor = openHelper.query(findSql.toString(), null);
		// With no rows the loop is skipped and an empty list is returned.
		if(cursor.getCount()>0) {
			while(cursor.moveToNext()) {
				list.add(putExamResultDetail(cursor));
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * No filter: this removes the details of every result, not those of one resultId.
	 */
	public void clearAnswerOptions() {
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("EXAM_RESULT_DETAIL");
		openHelper.execSQL(sql.toString());
	}
	
	private ExamResultDetail putExamResultDetail(Cursor cursor) {
		ExamResultDetail data = new ExamResultDetail();
		// Positions: id 0, resultId 1, questionId 2, optionIds 3, fillContent 4, attachmentUrl 5.
		int index = 0;
		data.setId(cursor.isNull(index) == true ? null
				: cursor.getInt(index));
		index++;
		data.setResultId(cursor.getInt(index++));
		data.setQuestionId(cursor.getInt(index++));
		data.setOptionIds(cursor.getString(index++));
		data.setFillContent(cursor.getString(index++));
		data.setAttachmentUrl(cursor.getString(index++));
		return data;
	}
	
	private ContentValues putContentValues(ExamResultDetail data) {
		ContentValues cv = new ContentValues();
		// The id is left out, so the inserted row gets whatever the table supplies for that
		// column.
		cv.put("resultId", data.getResultId());
		cv.put("questionId", data.getQuestionId());
		cv.put("optionIds", data.getOptionIds());
		cv.put("fillContent", data.getFillContent());
		cv.put("attachmentUrl", data.getAttachmentUrl());
		return cv;
	}
}
