/*
 * Manages VISIT_WAY rows, each a route that belongs to a plan, and carries the removal of a plan
 * through to its stores and function values. Inserts and updates go through putContentValues,
 * which maps by column name, and rows come back through putVisitWay, which maps by position.
 * removeVisitWayByPlanId links this class to VisitStoreDB and FuncDB. It reads routes and stores
 * first, then deletes function values, then stores, then routes.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.bo.VisitWay;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店线路管理
 * 
 */
public class VisitWayDB
{
	private DatabaseHelper openHelper;
	/**
	 * Kept so that removeVisitWayByPlanId can create VisitStoreDB and FuncDB with the same
	 * context.
	 */
	private Context context = null;
	
	public VisitWayDB(Context context)
	{
		this.context = context;
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 获取某个指定的时间段之前的所有计划对应的巡店路线
	 * 
	 * @param startDate
	 * @return
	 */
	public List<VisitWay> findWayListByStartdate(String startDate)
	{
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		List<VisitWay> list = new ArrayList<VisitWay>();
		
		StringBuffer sql = new StringBuffer();
		// The date is bound as a parameter and compared with <=, so a route whose startdate equals
		// startDate is included. Results are ordered by plan_id.
		sql.append("select * from ").append("VISIT_WAY")
				.append(" where startdate <= ?")
				.append(" order by ").append("plan_id");
		
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(startDate) });
		
		if (cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				list.add(putVisitWay(cursor));
			}
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * 根据计划编号查询所有的巡店线路列表
	 * 
	 * @param planid
	 * @return List<VisitWay>
	 */
	public List<VisitWay> findWayListByPlanId(int planid)
	{
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		List<VisitWay> list = new ArrayList<VisitWay>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("VISIT_WAY")
				.append(" where plan_id = ").append(planid);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				list.add(putVisitWay(cursor));
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 新增巡店线路
	 * 
	 * @param visitWay
	 * @return Long
	 */
	public Long insertVisitWay(VisitWay visitWay)
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(visitWay);
		Long id = db.insert("VISIT_WAY", null, cv);
		return id;
	}
	
	/**
	 * 根据唯一标识编号更新巡店对象
	 * 
	 * @param visitWay
	 * @return int
	 */
	public int updateVisitWayById(VisitWay visitWay)
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(visitWay);
		// Matches on the id column rather than way_id. The result is the count of updated rows.
		int id = db.update("VISIT_WAY", cv, "id=?",
				new String[] { visitWay.getId() + "" });
		return id;
	}
	
	/**
	 * 根据业务编号删除巡店线路
	 * 
	 * @param wayId
	 * @return int
	 */
	public int removeVisitWayByWayId(int wayId)
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int id = db.delete("VISIT_WAY", "way_id=?",
				new String[] { String.valueOf(wayId) });
		return id;
	}
	
	/**
	 * 根据计划编号删除巡店线路信息
	 * 
	 * @param planId
	 */
	public void removeVisitWayByPlanId(int planId)
	{
		// 拿到需要删的巡店路线编号
		List<VisitWay> wayList = findWayListByPlanId(planId);
		if (!wayList.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			for (VisitWay way : wayList)
			{
				// Builds a comma list with a leading comma: ways 3 and 7 give ",3,7", which
				// substring(1) turns into "3,7".
				sb.append(",").append(way.getWayId());
				// This is overwritten on each pass, so it ends up holding the name of the last
				// route in the list.
				Constants.changed_visit_task_notice = way.getName(); // 巡店提醒
			}
			String wayIdStr = (sb.length() > 0) ? sb.substring(1) : "0";
			
			// 删除巡店门店和功能值
			// 1 查出这些线路下的门店
			VisitStoreDB storeDB = new VisitStoreDB(context);
			List<VisitStore> storeList = storeDB
					.findAllVisitStoreList(wayIdStr, planId);
			
			// The counting below needs this plan's routes and stores still in the tables, which is
			// why stores and routes are deleted only afterwards. If they were gone first, a store
			// used only by this plan would count 0 and keep its function values.
			String targetidStr = "0";
			sb = new StringBuffer();
			for (VisitStore store : storeList)
			{
				// 2 只保留不包含在其他计划中的门店
				if (countPlanIdByTargetid(store.getTargetid()) == 1)
				{
					// Only targets reached by exactly one plan are collected, and since the store
					// came from this plan's routes, that plan is this one. Stores shared with
					// other plans keep their function values.
					sb.append(",").append(store.getTargetid());
				}
			}
			// When no store qualifies, "0" is passed to removeFuncByTargetid.
			targetidStr = (sb.length() > 0) ? sb.substring(1) : targetidStr;
			
			// 3 删除功能值
			new FuncDB(context).removeFuncByTargetid(targetidStr);
			
			// 删除门店
			storeDB.removeVisitStore(planId, wayIdStr);
			
			// 删除线路信息
			DatabaseHelper openHelper = this.openHelper;
			openHelper.delete("VISIT_WAY", "plan_id" + "="
					+ planId, null);
		}
	}
	
	/**
	 * 删除巡店线路
	 * 
	 * @param planId
	 */
	public void removeVisitWay(String planId)
	{
		// planId is spliced unquoted into the in(...) list, so "4,9" gives plan_id in(4,9). The
		// delete runs only when PublicUtils.isIntegerArray accepts the string. Unlike
		// removeVisitWayByPlanId, this leaves stores and function values untouched.
		if (PublicUtils.isIntegerArray(planId))
		{
			SQLiteDatabase db = openHelper.getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ").append("VISIT_WAY")
					.append(" where plan_id in(").append(planId).append(")");
			db.execSQL(sql.toString());
		}
	}
	
	/**
	 * 根据targetid找出有几个计划汇总,若count==1,表示只在一个计划里面
	 * 
	 * @param targetId
	 * @return
	 */
	public int countPlanIdByTargetid(int targetId)
	{
		StringBuffer sql = new StringBuffer();
		
		// Joins each store to its route by way_id and keeps distinct plan_id values, so the row
		// count is the number of plans reaching the target. For example, a target on two routes of
		// plan 5 and one route of plan 8 gives 2, and a target on no route gives 0.
		sql.append("select distinct way.plan_id from ")
				.append("VISIT_WAY").append(" way,")
				.append("VISIT_STORE")
				.append(" store where");
		sql.append(" way.way_id = store.way_id and targetid = ")
				.append(targetId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * 数据分装器
	 * 
	 * @param visitWay
	 * @return
	 */
	private ContentValues putContentValues(VisitWay visitWay)
	{
		ContentValues cv = new ContentValues();
		cv.put("way_id", visitWay.getWayId());
		cv.put("name", visitWay.getName());
		cv.put("is_order", visitWay.getIsOrder());
		cv.put("plan_id", visitWay.getPlanId());
		cv.put("awokeType", visitWay.getAwokeType());
		cv.put("intervalType", visitWay.getIntervalType());
		cv.put("weekly", visitWay.getWeekly());
		cv.put("fromDate", visitWay.getFromDate());
		cv.put("toDate", visitWay.getToDate());
		cv.put("startdate", visitWay.getStartdate());
		cv.put("cycle_count", visitWay.getCycleCount());
		cv.put("visit_count", visitWay.getVisitCount());
		return cv;
	}
	
	/**
	 * 数据分装器
	 * 
	 * @param cursor
	 * @return
	 */
	private VisitWay putVisitWay(Cursor cursor)
	{
		// Columns are read by position, so VISIT_WAY must be laid out as id, way_id, name,
		// is_order, plan_id, awokeType, intervalType, weekly, fromDate, toDate, startdate,
		// cycle_count, visit_count.
		int index = 0;
		VisitWay visitWay = new VisitWay();
		visitWay.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		visitWay.setWayId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		visitWay.setName(cursor.getString(index++));
		visitWay.setIsOrder(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		visitWay.setPlanId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		visitWay.setAwokeType(cursor.isNull(index) ? null : cursor
				.getInt(index));
		index++;
		visitWay.setIntervalType(cursor.isNull(index) ? null : cursor
				.getInt(index));
		index++;
		visitWay.setWeekly(cursor.getString(index++));
		visitWay.setFromDate(cursor.getString(index++));
		visitWay.setToDate(cursor.getString(index++));
		visitWay.setStartdate(cursor.getString(index++));
		visitWay.setCycleCount(cursor.getInt(index++));
		visitWay.setVisitCount(cursor.getInt(index++));
		return visitWay;
	}
}
