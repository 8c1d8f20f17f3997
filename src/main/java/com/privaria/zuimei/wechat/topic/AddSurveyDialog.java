package com.privaria.zuimei.wechat.topic;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a new survey topic, one row each; "add" adds a row. OK hands the filled options,
 * joined by ",", to the topic being created, with selectType 1 for one answer or 2 for several.
 */
public class AddSurveyDialog extends Dialog {
	public List<AddSurveySub> surveySubList = new ArrayList<AddSurveySub>();
	protected CreateTopicActivity activity;
	private List<AddSurveySubView> views = new ArrayList<AddSurveySubView>();
	private LinearLayout llSubs;

	public AddSurveyDialog(CreateTopicActivity activity) {
		super(activity, R.style.WeChatAlertDialogStyle);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_add_survey_dialog);
		llSubs = (LinearLayout) findViewById(R.id.ll_survey_subs);
		if (views.isEmpty()) {
			addSub();
			addSub();
		}
		findViewById(R.id.btn_survey_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSub();
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder options = new StringBuilder();
				surveySubList.clear();
				for (AddSurveySubView view : views) {
					AddSurveySub sub = view.getAddSurveySub();
					surveySubList.add(sub);
					if (!TextUtils.isEmpty(sub.getContent().trim())) {
						options.append(options.length() == 0 ? "" : ",").append(sub.getContent().trim());
					}
				}
				Survey survey = new Survey();
				survey.setOptions(options.toString());
				survey.setType(((CheckBox) findViewById(R.id.cb_survey_multiple)).isChecked() ? 2 : 1);
				activity.setSurvey(survey);
				dismiss();
			}
		});
		findViewById(R.id.btn_canceled).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void addSub() {
		AddSurveySubView view = new AddSurveySubView(getContext(), this);
		AddSurveySub sub = new AddSurveySub();
		sub.setNumber(String.valueOf(views.size() + 1));
		view.setData(sub);
		views.add(view);
		llSubs.addView(view.getView());
	}
}
