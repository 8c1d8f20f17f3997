package com.privaria.zuimei.module.replenish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Query;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.QueryDB;
import com.privaria.zuimei.list.activity.TableListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search conditions of a module's list: a field for each searchable func of targetId (the
 * "bundle" extra). Confirm keeps the filled ones as the module's queries and opens its list,
 * which sends them with its search.
 */
public class QueryFuncActivity extends AbsBaseActivity {
	private Bundle bundle;
	private int targetId;
	private final List<EditText> fields = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			bundle = new Bundle();
		}
		targetId = bundle.getInt("targetId");
		setContentView(R.layout.func_activity);
		initBase();
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.ask_for);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		List<Query> saved = new QueryDB(this).findQueryByMid(targetId);
		for (Func func : new FuncDB(this).findFuncListReplenish(targetId, null, 1, null)) {
			TextView name = new TextView(this);
			name.setText(func.getName());
			content.addView(name);
			EditText field = new EditText(this);
			field.setTag(String.valueOf(func.getFuncId()));
			for (Query query : saved) {
				if (field.getTag().equals(query.getFuncId())) {
					field.setText(query.getValue());
				}
			}
			content.addView(field);
			fields.add(field);
		}
		findViewById(R.id.btn_title_bar_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		QueryDB queryDB = new QueryDB(this);
		queryDB.removeQuery(targetId);
		for (EditText field : fields) {
			String value = field.getText().toString().trim();
			if (!TextUtils.isEmpty(value)) {
				Query query = new Query();
				query.setTargetId(targetId);
				query.setFuncId((String) field.getTag());
				query.setValue(value);
				queryDB.insertQuery(query);
			}
		}
		Intent intent = new Intent(this, TableListActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}
}
