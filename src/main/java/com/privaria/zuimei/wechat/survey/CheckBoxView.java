/*
 * Wraps one inflated checkbox row that shows a survey option's text and records that text in
 * options while the box is checked. When a box is checked and the survey's type is 1, every row in
 * the owning dialog's list is cleared first, so only one choice stays selected. setSurDialog must
 * therefore be called before the user can check a type-1 row.
 */
package com.privaria.zuimei.wechat.survey;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Survey;

public class CheckBoxView {

	private View view;
	private CheckBox cb_wechat_survey;
	private TextView tv_wechat_content;
	private Survey survey = new Survey();
	/**
	 * Holds the option text while the box is checked and is empty otherwise; getOptions returns
	 * it.
	 */
	private String options = "";
	private Context context;
	private SurveyDialiog surveyDialiog;

	public CheckBoxView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.activity_wechat_survey_checkbox,
				null);
		cb_wechat_survey = (CheckBox) view.findViewById(R.id.cb_wechat_survey);
		tv_wechat_content = (TextView) view
				.findViewById(R.id.tv_wechat_content);
		cb_wechat_survey
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Type 1 makes the choice exclusive. Because checkBoxViewList includes
							// this row, the loop unchecks it too.
							if (survey.getType() == 1) {
								for (int i = 0; i < surveyDialiog.checkBoxViewList
										.size(); i++) {
									CheckBoxView checkBoxView = surveyDialiog.checkBoxViewList
											.get(i);
									checkBoxView.setOptions();
								}
							}
							// Re-checks this row after the loop has cleared it, then records its
							// text, so the row just tapped ends up as the only one selected.
							cb_wechat_survey.setChecked(true);
							options = tv_wechat_content.getText().toString();
						} else {
							options = "";
						}
					}
				});
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
		tv_wechat_content.setText(survey.getOptions());
	}

	public void setChecked() {
		cb_wechat_survey.setChecked(true);
	}

	public View getView() {
		return view;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions() {
		cb_wechat_survey.setChecked(false);
		options = "";
	}

	public void setSurDialog(SurveyDialiog surveyDialiog) {
		this.surveyDialiog = surveyDialiog;
	}

}
