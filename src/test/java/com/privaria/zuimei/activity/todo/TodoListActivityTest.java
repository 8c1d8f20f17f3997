package com.privaria.zuimei.activity.todo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.FieldAttendance;
import standin.FieldServer;

/** The to-do list, opened from the home menu: the server's counts, listed and summed. */
@RunWith(RobolectricTestRunner.class)
public class TodoListActivityTest {

	@Test
	public void listsTheServersToDosAndAnnouncesTheirSum() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		FieldAttendance.start();
		FieldServer.reset();
		FieldAttendance.reset();
		FieldServer.USERS.put("13800000016", new JSONObject().put("userid", 16));
		FieldAttendance.TODOS.put("13800000016", new JSONArray()
				.put(new JSONObject().put("menuName", "Orders").put("stateName", "To approve").put("todoNum", 2))
				.put(new JSONObject().put("menuName", "Leave").put("stateName", "To approve").put("todoNum", 3))
				.put(new JSONObject().put("menuName", "Notes").put("stateName", "To read").put("todoNum", 0)));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000016").commit();

		Intent intent = new Intent().setClassName(context, "com.privaria.zuimei.activity.todo.TodoListActivity")
				.putExtra("menuId", 9).putExtra("menuName", "To-do").putExtra("menuType", Menu.TYPE_TODO);
		TodoListActivity screen = Robolectric.buildActivity(TodoListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_todo_list)).getRefreshableView();
		for (int i = 0; i < 400 && rows(list).getCount() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(3, rows(list).getCount());
		// the row of the to-do without any, reused for one with some, shows their count
		TextView num = (TextView) rows(list).getView(1, rows(list).getView(2, null, list), list).findViewById(R.id.tv_todo_num);
		assertEquals(context.getString(R.string.you_have3) + 3 + context.getString(R.string.you_have4), num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(context.getString(R.string.you_have) + 5 + context.getString(R.string.you_have1),
				last.getStringExtra("BROADCAST_ACTION_WAITING_PROCESS"));
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
