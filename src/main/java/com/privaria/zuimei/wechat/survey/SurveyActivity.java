package com.privaria.zuimei.wechat.survey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privaria.zuimei.wechat.exchange.ExchangeActivity;

/**
 * A survey topic: the topic's exchange, where the "+" button answers the survey (the topic's
 * options, one answer when selectType is "1") instead of adding attachments.
 */
public class SurveyActivity extends ExchangeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (topic == null) {
			return;
		}
		btn_exchange_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = "1".equals(topic.getSelectType()) || TextUtils.isEmpty(topic.getSelectType()) ? 1 : 2;
				new SurveyDialiog(SurveyActivity.this, topic.getOptions(), type).show();
			}
		});
	}
}
