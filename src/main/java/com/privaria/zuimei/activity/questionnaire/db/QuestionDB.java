package com.privaria.zuimei.activity.questionnaire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the QUESTION table. Rows are looked up by questionId, the server's id.
 */
public class QuestionDB {

	private DatabaseHelper openHelper;

	public QuestionDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertQuestion(Question data) {
		openHelper.insert("QUESTION", putContentValues(data));
	}

	public void updateQuestion(Question data) {
		openHelper.update("QUESTION", putContentValues(data), " questionId=? ", new String[] { "" + data.getQuestionId() });
	}

	/** The question with this questionId, or null. */
	public Question findQuestionById(int questionId) {
		List<Question> list = find(" where questionId = ?", "" + questionId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The questions of questionnaire qId at this level (1 chapters, 2 questions). */
	public List<Question> findQuestionListById(int qId, int level) {
		return find(" where questionnaireId = ? and level = ?", "" + qId, "" + level);
	}

	/** The questions of questionnaire qId at this level that belong to chapter cId. */
	public List<Question> findQuestionListByCId(int qId, int level, int cId) {
		return find(" where questionnaireId = ? and level = ? and chapterId = ?", "" + qId, "" + level, "" + cId);
	}

	/** Every question of questionnaire qId. */
	public List<Question> findAllQuestion(int qId) {
		return find(" where questionnaireId = ?", "" + qId);
	}

	private List<Question> find(String where, String... args) {
		List<Question> list = new ArrayList<Question>();
		Cursor cursor = openHelper.getReadableDatabase().rawQuery("select * from QUESTION" + where + " order by id", args);
		while (cursor.moveToNext()) {
			list.add(putQuestion(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Column order: id, questionId, questionnaireId, chapterId, questionNum, level,
	 * questionDiscriminate, topic, remarks, isAnswer.
	 */
	private Question putQuestion(Cursor cursor) {
		int column = 0;
		Question data = new Question();
		data.setId(cursor.isNull(column) ? null : cursor.getInt(column));
		data.setQuestionId(cursor.getInt(++column));
		data.setQuestionnaireId(cursor.getInt(++column));
		data.setChapterId(cursor.getInt(++column));
		data.setQuestionNum(cursor.getString(++column));
		data.setLevel(cursor.getInt(++column));
		data.setQuestionDiscriminate(cursor.getInt(++column));
		data.setTopic(cursor.getString(++column));
		data.setRemarks(cursor.getString(++column));
		data.setIsAnswer(cursor.getInt(++column));
		return data;
	}

	private ContentValues putContentValues(Question data) {
		ContentValues cv = new ContentValues();
		cv.put("questionId", data.getQuestionId());
		cv.put("questionnaireId", data.getQuestionnaireId());
		cv.put("chapterId", data.getChapterId());
		cv.put("questionNum", data.getQuestionNum());
		cv.put("level", data.getLevel());
		cv.put("questionDiscriminate", data.getQuestionDiscriminate());
		cv.put("topic", data.getTopic());
		cv.put("remarks", data.getRemarks());
		cv.put("isAnswer", data.getIsAnswer());
		return cv;
	}
}
