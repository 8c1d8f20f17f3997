package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Survey;

/** The questions of survey topics (table SURVEY). */
public class SurveyDB {
	private DatabaseHelper openHelper;

	public SurveyDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(Survey survey) {
		ContentValues cv = new ContentValues();
		cv.put("topicId", survey.getTopicId());
		cv.put("groupId", survey.getGroupId());
		cv.put("options", survey.getOptions());
		cv.put("type", survey.getType());
		openHelper.insert(openHelper.SURVEY, cv);
	}
}
