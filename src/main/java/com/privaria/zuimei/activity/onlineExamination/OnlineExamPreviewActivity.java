package com.privaria.zuimei.activity.onlineExamination;

import android.os.Bundle;
import android.widget.TextView;

import com.privaria.zuimei.activity.AbsBaseActivity;

/**
 * The preview of the exam being answered.
 */
public class OnlineExamPreviewActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		setContentView(text);
	}
}
