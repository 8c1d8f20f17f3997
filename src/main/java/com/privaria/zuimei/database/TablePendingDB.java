package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.privaria.zuimei.submitManager.bo.CoreHttpPendingRequest;
import com.privaria.zuimei.submitManager.bo.TablePending;

/** The submit queue (table TABLE_PENDING); the request is kept as its JSON. */
public class TablePendingDB {
	private DatabaseHelper openHelper;

	public TablePendingDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertNewOrder(TablePending tp) {
		ContentValues cv = new ContentValues();
		cv.put("title", tp.getTitle());
		cv.put("content", tp.getContent());
		cv.put("type", tp.getType());
		cv.put("status", tp.getStatus());
		cv.put("numberOfTimes", tp.getNumberOfTimes());
		cv.put("createDate", tp.getCreateDate());
		cv.put("request", tp.getRequest().toJsonString());
		openHelper.insert(openHelper.TABLE_PENDING, cv);
	}

	/** The oldest ready request, or null. */
	public TablePending findReadyTablePending() {
		return findOne("status = ?", new String[] { String.valueOf(TablePending.STATUS_READY) });
	}

	/** The oldest ready request of the type, or null. */
	public TablePending findReadyTablePending(int type) {
		return findOne("status = ? and type = ?", new String[] { String.valueOf(TablePending.STATUS_READY), String.valueOf(type) });
	}

	public TablePending findSubmitingTablePending() {
		return findOne("status = ?", new String[] { String.valueOf(TablePending.STATUS_SUBIMTTING) });
	}

	public void updateTablePendingStatusById(int id, int status) {
		update("status", status, "id = ?", new String[] { String.valueOf(id) });
	}

	public void updateTablePendingNumberOfTimesById(int id, int times) {
		ContentValues cv = new ContentValues();
		cv.put("numberOfTimes", times);
		cv.put("status", TablePending.STATUS_READY);
		openHelper.update(openHelper.TABLE_PENDING, cv, "id = ?", new String[] { String.valueOf(id) });
	}

	public void removeTablePendingById(int id) {
		openHelper.delete(openHelper.TABLE_PENDING, "id = ?", new String[] { String.valueOf(id) });
	}

	/** Drops the requests that failed on the server or the user's side. */
	public void removeFailTablePending() {
		openHelper.delete(openHelper.TABLE_PENDING, "status in (?, ?)", new String[] {
				String.valueOf(TablePending.STATUS_ERROR_SERVER), String.valueOf(TablePending.STATUS_ERROR_USER) });
	}

	/** Every request goes back to ready, with its tries counted anew. */
	public void updateAllTablePendingToReady() {
		ContentValues cv = new ContentValues();
		cv.put("status", TablePending.STATUS_READY);
		cv.put("numberOfTimes", 0);
		openHelper.update(openHelper.TABLE_PENDING, cv, null, null);
	}

	public void updateAllReadyToNetWorkError() {
		update("status", TablePending.STATUS_ERROR_NETWORK, "status = ?", new String[] { String.valueOf(TablePending.STATUS_READY) });
	}

	/** Requests that waited for the network are ready again; returns how many. */
	public int updateAllNetWorkErrorToReady() {
		ContentValues cv = new ContentValues();
		cv.put("status", TablePending.STATUS_READY);
		cv.put("numberOfTimes", 0);
		return openHelper.update(openHelper.TABLE_PENDING, cv, "status = ?",
				new String[] { String.valueOf(TablePending.STATUS_ERROR_NETWORK) });
	}

	/** The requests still to be sent: all but those the server refused. */
	public int tablePendingCountNotErrorServer() {
		Cursor cursor = openHelper.query("select count(*) from " + openHelper.TABLE_PENDING + " where status <> ?",
				new String[] { String.valueOf(TablePending.STATUS_ERROR_SERVER) });
		int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	private void update(String column, int value, String where, String[] args) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		openHelper.update(openHelper.TABLE_PENDING, cv, where, args);
	}

	/** Every queued request, oldest first. */
	public List<TablePending> findAllTablePending() {
		return find("1 = 1", null, "");
	}

	/** The queued car-sales requests: those whose title names car sales (车销). */
	public List<TablePending> findAllCarSalesTablePending() {
		return find("title like ?", new String[] { "车销%" }, "");
	}

	/** The requests that failed: for want of a network, on the server or the user's side, or too large. */
	public List<TablePending> findAllFailTablePending() {
		return find("status >= ?", new String[] { String.valueOf(TablePending.STATUS_ERROR_NETWORK) }, "");
	}

	private TablePending findOne(String where, String[] args) {
		List<TablePending> list = find(where, args, " limit 1");
		return list.isEmpty() ? null : list.get(0);
	}

	private List<TablePending> find(String where, String[] args, String limit) {
		Cursor cursor = openHelper.query("select id, title, content, type, status, numberOfTimes, createDate, request from "
				+ openHelper.TABLE_PENDING + " where " + where + " order by id" + limit, args);
		List<TablePending> list = new ArrayList<TablePending>();
		while (cursor.moveToNext()) {
			TablePending tp = new TablePending();
			tp.setId(cursor.getInt(0));
			tp.setTitle(cursor.getString(1));
			tp.setContent(cursor.getString(2));
			tp.setType(cursor.getInt(3));
			tp.setStatus(cursor.getInt(4));
			tp.setNumberOfTimes(cursor.getInt(5));
			tp.setCreateDate(cursor.getString(6));
			tp.setRequest(new CoreHttpPendingRequest(cursor.getString(7)));
			list.add(tp);
		}
		cursor.close();
		return list;
	}
}
