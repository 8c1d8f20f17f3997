/*
 * Inflates a preview item container and, on each setQuestionPreviewItemView call, appends one
 * QuestionPreviewItemSeledtedView and then one QuestionPreviewItemSelectView to its inner layout.
 * getView returns the container for a parent to add.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;

public class QuestionPreviewItemView {

	private Context context;
	private View view;
	// 布局
	private LinearLayout ll_add_question_preview_item;

	public QuestionPreviewItemView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.activity_question_preview_item_view, null);
		ll_add_question_preview_item = (LinearLayout) view
				.findViewById(R.id.ll_add_question_preview_item);
	}

	/**
	 * The selected row is added before the select row, so it appears above it. Calling this again
	 * appends another pair rather than replacing the first.
	 */
	public void setQuestionPreviewItemView() {
		QuestionPreviewItemSeledtedView questionPreviewItemSeledtedView = new QuestionPreviewItemSeledtedView(
				context);
		ll_add_question_preview_item.addView(questionPreviewItemSeledtedView
				.getView());
		QuestionPreviewItemSelectView questionPreviewItemSelectView = new QuestionPreviewItemSelectView(
				context);
		ll_add_question_preview_item.addView(questionPreviewItemSelectView
				.getView());
	}

	public View getView() {
		return view;
	}

}
