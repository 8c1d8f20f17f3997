package com.privaria.zuimei.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a store of a visit route by a part of its name (the route in the extras of
 * VisitStoreActivity's query button). A found store opens its visit form; on an ordered route
 * (isOrder 1) only the next store due does, as in the route's list.
 */
public class VisitFuzzQueryActivity extends AbsBaseActivity {
	private final List<VisitStore> stores = new ArrayList<VisitStore>();
	private final List<VisitStore> found = new ArrayList<VisitStore>();
	private ArrayAdapter<String> adapter;
	private int isOrder;
	private int wayId;
	private int planId;
	private VisitStore nextDue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_fuzz_query);
		initBase();
		Intent intent = getIntent();
		isOrder = intent.getIntExtra("isOrder", 0);
		wayId = intent.getIntExtra("wayId", 0);
		planId = intent.getIntExtra("planId", 0);
		VisitCycleUtil cycle = new VisitCycleUtil(this);
		cycle.setCycleCount(intent.getIntExtra("cycleCount", 1));
		cycle.setVisitCount(intent.getIntExtra("visitCount", 1));
		cycle.setStartDate(intent.getStringExtra("startDate"));
		int intervalType = intent.getIntExtra("intervalType", 0);
		for (VisitStore store : new VisitStoreDB(this).findAllVisitStoreList(wayId, planId)) {
			if (!isDone(cycle, intervalType, store, intent.getIntExtra("visitCount", 1))) {
				stores.add(store);
			}
		}
		nextDue = stores.isEmpty() ? null : stores.get(0);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(found.get(position));
			}
		});
		((EditText) findViewById(R.id.et_visit_query)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				query(s.toString().trim());
			}
		});
	}

	/** True for a store visited enough in this cycle, or deleted from it. */
	private boolean isDone(VisitCycleUtil cycle, int intervalType, VisitStore store, int visitCount) {
		if (!TextUtils.isEmpty(store.getDeleteDate()) && store.getSubmitNum() >= visitCount) {
			return true;
		}
		try {
			switch (intervalType) {
			case 1:
				return cycle.dayVisitType(store);
			case 2:
				return cycle.weekVisitType(store);
			case 3:
				return cycle.monthVisitType(store);
			case 4:
				return cycle.moduleVisitType(store);
			}
		} catch (Exception e) {
			JLog.e(e);
		}
		return false;
	}

	private void query(String name) {
		found.clear();
		adapter.clear();
		if (name.length() == 0) {
			return;
		}
		for (VisitStore store : stores) {
			if (store.getName() != null && store.getName().contains(name)) {
				found.add(store);
				adapter.add(store.getName());
			}
		}
	}

	private void open(VisitStore store) {
		if (isOrder == 1 && store != nextDue) {
			ToastOrder.makeText(this, R.string.visit_store5, Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("wayId", wayId);
		bundle.putInt("planId", planId);
		bundle.putString("wayName", getIntent().getStringExtra("wayName"));
		bundle.putInt("storeId", store.getStoreId());
		bundle.putInt("targetId", store.getTargetid());
		bundle.putString("storeName", store.getName());
		bundle.putInt("menuType", 2);
		Intent intent = new Intent(this, VisitFuncActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}
}
