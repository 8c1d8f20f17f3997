package com.privaria.zuimei.activity.onlineExamination.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.activity.onlineExamination.bo.ExamQuestion;

import java.util.List;

/**
 * One block of the exam page: its questions, numbered, one line each.
 */
public class ExamContentView {

	private final Context context;
	private final LinearLayout view;

	public ExamContentView(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
	}

	public void setQuestionContent(List<ExamQuestion> questions) {
		view.removeAllViews();
		for (int i = 0; i < questions.size(); i++) {
			TextView line = new TextView(context);
			line.setText((i + 1) + ". " + questions.get(i).getTopic());
			view.addView(line);
		}
	}

	public View getView() {
		return view;
	}
}
