/*
 * Shows a help question and its answer, taken from the launching intent's "Q" and "A" string
 * extras, with a back image that closes the screen.
 */
package com.privaria.zuimei.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;

public class QuestionDetailActivity extends AbsBaseActivity {
	
	private ImageView iv_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_question_detail);
		
		iv_back = (ImageView)findViewById(R.id.help_question_detail_back);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Both texts start as null, so a missing intent or extra leaves the layout's own text in
		// place. TextUtils.isEmpty treats null and "" alike, so neither one overwrites a view.
		String Q = null;
		String A = null;
		if (getIntent() != null) {
			Q = getIntent().getStringExtra("Q");
			A = getIntent().getStringExtra("A");
		}
		
		if (!TextUtils.isEmpty(Q)) {
			TextView tv_Q = (TextView)findViewById(R.id.tv_Q);
			tv_Q.setText(Q);
		}
		
		if (!TextUtils.isEmpty(A)) {
			TextView tv_A = (TextView)findViewById(R.id.tv_A);
			tv_A.setText(A);
		}
		
	}

}
