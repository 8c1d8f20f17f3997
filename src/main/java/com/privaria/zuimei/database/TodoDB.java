package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.todo.Todo;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do counts of the server (TODO), replaced by each to-do reply.
 */
public class TodoDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public TodoDB(Context context) {
		this(context, "TODO");
	}

	private TodoDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Todo> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Todo> list = new ArrayList<Todo>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putTodo(cursor));
		}
		cursor.close();
		return list;
	}

	private Todo first(String where, String orderBy, Object... args) {
		List<Todo> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertTodo(Todo todo) {
		return openHelper.insert(table, putContentValues(todo));
	}

	public List<Todo> findAllTodo() {
		return list(null, "id");
	}

	public void deleteAllToDo() {
		removeAll();
	}

	private ContentValues putContentValues(Todo todo) {
		ContentValues cv = new ContentValues();
		cv.put("menuName", todo.getMenuName());
		cv.put("stateName", todo.getStateName());
		cv.put("todoNum", todo.getTodoNum());
		return cv;
	}

	private Todo putTodo(Cursor cursor) {
		Todo todo = new Todo();
		todo.setId(cursor.getInt(cursor.getColumnIndex("id")));
		todo.setMenuName(cursor.getString(cursor.getColumnIndex("menuName")));
		todo.setStateName(cursor.getString(cursor.getColumnIndex("stateName")));
		todo.setTodoNum(cursor.getInt(cursor.getColumnIndex("todoNum")));
		return todo;
	}
}
