/*
 * Inflates the preview select-view layout once and exposes it through getView. The setter has an
 * empty body, so nothing in the layout is filled from data.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;

import com.privaria.zuimei.R;

public class QuestionPreviewItemSeledtedView {

	private Context context;
	private View view;
	public QuestionPreviewItemSeledtedView(Context context){
		this.context = context;
		view = View.inflate(context, R.layout.activity_question_preview_item_select_view, null);
	}
	public void setQuestionPreviewItemSelectedView(){
		
	}
	public View getView(){
		return view;
	}
}
