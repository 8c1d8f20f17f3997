package com.privaria.zuimei.activity.onlineExamination;

import android.os.Bundle;
import android.widget.TextView;

import com.privaria.zuimei.activity.AbsBaseActivity;

/**
 * The explanation of the exam: the time it allows.
 */
public class OnlineExamExplainationActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(com.privaria.zuimei.R.string.exam_explain);
		setContentView(text);
	}
}
