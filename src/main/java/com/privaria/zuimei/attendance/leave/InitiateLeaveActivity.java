package com.privaria.zuimei.attendance.leave;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

/**
 * A new leave request: its kind, start, end and reason, kept in AF_LEAVE_INFO under the user.
 */
public class InitiateLeaveActivity extends AbsBaseActivity {
	private EditText leaveName, startTime, endTime, reason;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initiate_leave);
		initBase();
		leaveName = (EditText) findViewById(R.id.leave_name);
		startTime = (EditText) findViewById(R.id.leave_start_time);
		endTime = (EditText) findViewById(R.id.leave_end_time);
		reason = (EditText) findViewById(R.id.leave_reason);
		findViewById(R.id.leave_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		if (TextUtils.isEmpty(leaveName.getText()) || TextUtils.isEmpty(startTime.getText())
				|| TextUtils.isEmpty(endTime.getText()) || TextUtils.isEmpty(reason.getText())) {
			Toast.makeText(this, R.string.att_leave_missing, Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
		AskForLeaveInfo info = new AskForLeaveInfo();
		info.setUserId(String.valueOf(sp.getUserId()));
		info.setUserName(sp.getUserName());
		info.setLeaveName(leaveName.getText().toString());
		info.setStartTime(startTime.getText().toString());
		info.setEndTime(endTime.getText().toString());
		info.setMarks(reason.getText().toString());
		new AskForLeaveInfoDB(this).insert(info);
		Toast.makeText(this, R.string.att_leave_saved, Toast.LENGTH_SHORT).show();
		finish();
	}
}
