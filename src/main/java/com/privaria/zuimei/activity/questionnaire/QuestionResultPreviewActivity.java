package com.privaria.zuimei.activity.questionnaire;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.db.QuestionDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.List;

/**
 * A questionnaire of the result tab (String extra "qId", int extra "Count"): how many copies were
 * returned, and its chapters and questions, read only.
 */
public class QuestionResultPreviewActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int qId = Integer.parseInt(getIntent().getStringExtra("qId"));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		Questionnaire questionnaire = new QuestionnaireDB(this).findQuestionnaireById(qId);
		title.setText((questionnaire != null ? questionnaire.getName() + " " : "") + getIntent().getIntExtra("Count", 0)
				+ PublicUtils.getResourceString(this, R.string.question_fen));
		layout.addView(title);
		QuestionDB questionDB = new QuestionDB(this);
		List<Question> chapters = questionDB.findQuestionListById(qId, 1);
		for (int i = 0; i < chapters.size(); i++) {
			QuestionnaireContentView contentView = new QuestionnaireContentView(this, false);
			contentView.setQuestion(chapters.get(i));
			contentView.setQuestionContent(questionDB.findQuestionListByCId(qId, 2, chapters.get(i).getQuestionId()), i);
			layout.addView(contentView.getView());
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
	}
}
