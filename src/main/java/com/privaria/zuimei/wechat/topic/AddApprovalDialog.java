package com.privaria.zuimei.wechat.topic;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Survey;

/** The choices an approver of a new approval topic can give, separated by ","; OK hands them on. */
public class AddApprovalDialog extends Dialog {
	private CreateTopicActivity activity;

	public AddApprovalDialog(CreateTopicActivity activity) {
		super(activity, R.style.WeChatAlertDialogStyle);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_add_approval_dialog);
		final EditText et = (EditText) findViewById(R.id.et_approval_options);
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Survey survey = new Survey();
				survey.setOptions(et.getText().toString().trim().replace('，', ','));
				survey.setType(1);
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
}
