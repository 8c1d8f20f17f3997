/*
 * Shows a registration explanation screen that fills three text views with welcome copy built
 * around the app's name, and routes its two clickable views either back out of the screen or on to
 * company registration.
 */
package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;

public class RegistExplainActivity extends AbsBaseActivity implements View.OnClickListener {
	private ImageView registBack;
	private TextView registToRegist,text1,text2,text3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_explain);
		registBack = (ImageView) findViewById(R.id.regist_explain_back);
		registToRegist = (TextView) findViewById(R.id.regist_explain_toregist);
		text1 = (TextView) findViewById(R.id.regist_explain_text1);
		text2 = (TextView) findViewById(R.id.regist_explain_text2);
		text3 = (TextView) findViewById(R.id.regist_explain_text3);
		
		// The app name is read once and spliced into all three texts; the seven leading spaces on
		// the second and third texts indent them like paragraphs.
		String tips = getResources().getString(R.string.app_normalname);
		text1.setText(PublicUtils.getResourceString(this, R.string.welcom)+tips+"!");
		text2.setText("       "+tips+PublicUtils.getResourceString(this, R.string.welcom_info));
		text3.setText("       "+tips+PublicUtils.getResourceString(this, R.string.welcom_info1));
		
		registBack.setOnClickListener(this);
		registToRegist.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_explain_back:
			finish();
			break;
		// Finishing after the start removes this screen from the back stack, so pressing back from
		// registration skips it.
		case R.id.regist_explain_toregist:
			startActivity(new Intent(this,RegisterCompanyActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
