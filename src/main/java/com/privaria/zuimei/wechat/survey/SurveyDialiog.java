package com.privaria.zuimei.wechat.survey;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Survey;
import com.privaria.zuimei.wechat.exchange.ExchangeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a survey or approval topic as check boxes (type 1: one answer). OK sends the
 * chosen options as the user's reply in the exchange.
 */
public class SurveyDialiog extends Dialog {
	public List<CheckBoxView> checkBoxViewList = new ArrayList<CheckBoxView>();
	private ExchangeActivity activity;
	private String options;
	private int type;

	public SurveyDialiog(ExchangeActivity activity, String options, int type) {
		super(activity, R.style.WeChatAlertDialogStyle);
		this.activity = activity;
		this.options = options;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_survey_dialog);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_survey_options);
		if (!TextUtils.isEmpty(options)) {
			for (String option : options.split(",")) {
				Survey survey = new Survey();
				survey.setOptions(option);
				survey.setType(type);
				CheckBoxView view = new CheckBoxView(getContext());
				view.setSurvey(survey);
				view.setSurDialog(this);
				checkBoxViewList.add(view);
				ll.addView(view.getView());
			}
		}
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder answer = new StringBuilder();
				for (CheckBoxView view : checkBoxViewList) {
					if (!TextUtils.isEmpty(view.getOptions())) {
						answer.append(answer.length() == 0 ? "" : ",").append(view.getOptions());
					}
				}
				if (answer.length() > 0) {
					activity.ed_exchange_comment.setText(answer);
					activity.submitReply();
					dismiss();
				}
			}
		});
		findViewById(R.id.btn_canceled).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
