package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;

/**
 * The preview of a form's draft (the "submitId" extra): each value under its control's name.
 * Confirming marks the draft ready to send (state 1) and returns RESULT_OK.
 */
public class FuncDetailActivity extends AbsBaseActivity {
	private int submitId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.func_activity);
		initBase();
		submitId = getIntent().getIntExtra("submitId", 0);
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.report);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		FuncDB funcDB = new FuncDB(this);
		Submit submit = new SubmitDB(this).findSubmitById(submitId);
		Integer targetId = submit == null ? null : submit.getTargetid();
		for (SubmitItem item : new SubmitItemDB(this).findSubmitItemBySubmitId(submitId)) {
			Func func = funcDB.findFuncListByFuncIdAndTargetId(item.getParamName(), targetId);
			TextView line = new TextView(this);
			line.setText((func == null ? item.getParamName() : func.getName()) + ": " + item.getParamValue());
			content.addView(line);
		}
		findViewById(R.id.btn_title_bar_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Submit submit = new SubmitDB(this).findSubmitById(submitId);
		if (submit != null) {
			new SubmitDB(this).updateState(submitId, 1);
			setResult(RESULT_OK);
		}
		finish();
	}
}
