package com.privaria.zuimei.activity.questionnaire;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;

/**
 * The explanation of a questionnaire (int extra "qId"): its name, period and explanation.
 */
public class QuestionExplainActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Questionnaire q = new QuestionnaireDB(this).findQuestionnaireById(getIntent().getIntExtra("qId", 0));
		if (q != null) {
			for (String text : new String[] { q.getName(), q.getStartDate() + " ~ " + q.getEndDate(), q.getExplain() }) {
				TextView line = new TextView(this);
				line.setText(text);
				layout.addView(line);
			}
		}
		setContentView(layout);
	}
}
