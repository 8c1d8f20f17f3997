package com.privaria.zuimei.wechat.approval;

import android.os.Bundle;
import android.view.View;

import com.privaria.zuimei.wechat.exchange.ExchangeActivity;
import com.privaria.zuimei.wechat.survey.SurveyDialiog;

/**
 * An approval topic: the topic's exchange with approval on, so "@" at the start of a reply picks
 * the next approver; the "+" button gives one of the topic's choices as the answer.
 */
public class ApprovalActivity extends ExchangeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isApproval = true;
		super.onCreate(savedInstanceState);
		if (topic == null) {
			return;
		}
		btn_exchange_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SurveyDialiog(ApprovalActivity.this, topic.getOptions(), 1).show();
			}
		});
	}
}
