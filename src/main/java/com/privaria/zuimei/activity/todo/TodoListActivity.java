package com.privaria.zuimei.activity.todo;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.privaria.android.pulltorefresh.library.PullToRefreshBase;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.database.TodoDB;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.List;

import org.json.JSONObject;

public class TodoListActivity extends AbsBaseActivity {
	private PullToRefreshListView mPullRefreshListView;
	private List<Todo> toDoList = null;
	private ToDoAdapter toDoAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.todo_list);

		findViewById(R.id.todo_list_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 初始化待办事物列表
		TodoDB tdb = new TodoDB(this);
		toDoList = tdb.findAllTodo();

		toDoAdapter = new ToDoAdapter();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_todo_list);
		mPullRefreshListView.setAdapter(toDoAdapter);

		// The "last updated" label shows when the screen was opened, as an abbreviated date plus
		// time.
		String label = DateUtils
				.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mPullRefreshListView.setEmptyView(View.inflate(this, R.layout.pull_refresh_empty, null));

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		// Shows the list as refreshing straight away. onRefreshComplete in refresh's onFinish is
		// what ends that state.
		mPullRefreshListView.setRefreshing(false);
	}

	private void refresh() {

		// 同步待办
		String url = UrlInfo.queryTodoUserInfo(TodoListActivity.this);
		JLog.d(TAG, "url:" + url);
		GcgHttpClient.getInstance(TodoListActivity.this).get(url, null, new HttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				JLog.d(TAG, "ToDo:onSuccess:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					// A missing result code or any value other than "0000" throws into the catch,
					// which shows the same ERROR_DATA toast as a JSON parse error.
					if (null != obj && obj.has("resultcode") && "0000".equals(obj.getString("resultcode"))) {
						if (obj.has("todo")) {
							CacheData cd = new CacheData(TodoListActivity.this);
							cd.parserToDo(obj.getString("todo"));
						} else {
							TodoDB tdb = new TodoDB(TodoListActivity.this);
							tdb.deleteAllToDo();
						}

						// 初始化待办事物列表
						TodoDB tdb = new TodoDB(TodoListActivity.this);
						toDoList = tdb.findAllTodo();
						toDoAdapter.notifyDataSetChanged();

						// Totals the per-item counts. For counts of 2, 0 and 5, tNum is 7 and the
						// extra becomes you_have + "7" + you_have1. A total of 0 sends you_have2
						// instead.
						int tNum = toDoNumbers(toDoList);

						Intent intent = new Intent();
						intent.setAction("BROADCAST_ACTION_WAITING_PROCESS");
						if (tNum > 0) {
							intent.putExtra("BROADCAST_ACTION_WAITING_PROCESS", PublicUtils.getResourceString(TodoListActivity.this, R.string.you_have) + tNum
									+ PublicUtils.getResourceString(TodoListActivity.this, R.string.you_have1));
						} else {
							intent.putExtra("BROADCAST_ACTION_WAITING_PROCESS", PublicUtils.getResourceString(TodoListActivity.this, R.string.you_have2));
						}

						sendBroadcast(intent);

					} else {
						throw new Exception();
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastOrder.makeText(TodoListActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(TodoListActivity.this, R.string.ERROR_NETWORK, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {

				// Ends the pull indicator. It sits in onFinish so one place covers both the
				// success path and the failure path.
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Sums getTodoNum over the list. An empty list gives 0.
	 */
	private int toDoNumbers(List<Todo> list) {
		int number = 0;
		Todo todo = null;
		for (int i = 0; i < list.size(); i++) {
			todo = list.get(i);
			number += todo.getTodoNum();
		}
		return number;
	}

	private class ToDoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return toDoList.size();
		}

		@Override
		public Object getItem(int position) {
			return toDoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Todo todo = toDoList.get(position);
			ToDoListItem todoItem;
			if (convertView == null) {
				todoItem = new ToDoListItem(TodoListActivity.this);// 调用行的构造函数
				convertView = todoItem.getView();
				convertView.setTag(todoItem);

			} else {
				todoItem = (ToDoListItem) convertView.getTag();
			}
			todoItem.setData(todo);

			return convertView;
		}

	}

}
