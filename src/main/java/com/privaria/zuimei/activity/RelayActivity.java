package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privaria.zuimei.bo.Task;
import com.privaria.zuimei.database.TaskDB;

import java.util.List;

/**
 * Where a push notification leads: the home page, and over it the notices (state 1), the latest
 * task of module moduleId (state 2) or the visit ways (state 3).
 */
public class RelayActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomePageActivity.class));
		int state = getIntent().getIntExtra("state", 0);
		if (state == 1) {
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.notify.NotifyListActivity"));
		} else if (state == 2) {
			int moduleId = getIntent().getIntExtra("moduleId", 0);
			List<Task> tasks = new TaskDB(this).findTaskListByModuleid(moduleId);
			if (!tasks.isEmpty()) {
				Task task = tasks.get(0);
				Bundle data = new Bundle();
				data.putString("currentTaskTitle", task.getTaskTitle());
				data.putString("currentTaskDetail", task.getDetailTask());
				data.putString("currentTaskData", task.getCreateTime());
				data.putInt("currentTaskId", task.getId());
				data.putInt("moduleId", moduleId);
				startActivity(new Intent(this, TaskDetailActivity.class).putExtra("currentTask", data));
			}
		} else if (state == 3) {
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.visit.VisitWayActivity"));
		}
		finish();
	}
}
