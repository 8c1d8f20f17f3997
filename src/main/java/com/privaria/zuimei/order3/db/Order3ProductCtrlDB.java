/*
 * Stores and reads ORDER3_PRODUCT_CTRL rows that form a tree. Each row's cId identifies it, its
 * pId holds the parent's cId, and a pId of "0" marks a top node. A row is a product node when both
 * productId and unitId are non-zero; otherwise it is a grouping node. Every read goes through
 * putOrder3ProductCtrl, which returns null for rows distControl rejects. childList walks down to
 * product nodes, parentList walks up to the top, and updateProductCtrlCount raises a node's count
 * and then each ancestor's count.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3Dis;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;

import java.util.ArrayList;
import java.util.List;

public class Order3ProductCtrlDB {

	private DatabaseHelper openHelper;

	/**
	 * Kept for distControl, which reads preferences with it and opens an Order3DisDB with it for
	 * each row mapped.
	 */
	private Context mContext;

	public Order3ProductCtrlDB(Context context) {
		mContext = context;
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 添加
	 * 
	 * @param pCount
	 */
	public Long insert(Order3ProductCtrl pCount) {

		// Returns the row id from SQLiteDatabase.insert, which is -1 on failure.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		return db.insert("ORDER3_PRODUCT_CTRL", null,
				putContentValues(pCount));
	}

	/**
	 * 获取所有
	 * 
	 * @return
	 */
	public List<Order3ProductCtrl> findAllProductCtrl() {
		// Rows rejected by distControl come back as null and are skipped, so the list can be
		// shorter than the table.
		List<Order3ProductCtrl> cList = new ArrayList<Order3ProductCtrl>();

		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Order3ProductCtrl pCount = putOrder3ProductCtrl(cursor);
				if (pCount != null) {
					cList.add(pCount);
				}
			}
			cursor.close();
		}
		return cList;
	}

	/**
	 * 查询所有最底层的节点的ProductCtrl
	 * 
	 * @return
	 */
	public List<Order3ProductCtrl> findAllLastProductCtrlByCconfDid(int did) {
		// Selects nodes whose cId equals did. Product nodes are kept as they are, and each
		// grouping node is expanded through childList into all product nodes beneath it.
		List<Order3ProductCtrl> cList = new ArrayList<Order3ProductCtrl>();
		List<Order3ProductCtrl> tList = new ArrayList<Order3ProductCtrl>();

		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where cId = ").append(did);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Order3ProductCtrl pCount = putOrder3ProductCtrl(cursor);
				if (pCount != null) {
					if (pCount.isProductLevel()) {
						cList.add(pCount);
					} else {
						// childList appends to tList and returns it. After the copy into cList,
						// tList is cleared so the next grouping node's results do not repeat
						// earlier ones.
						tList = childList(tList, pCount.getcId());
						cList.addAll(tList);
						tList.clear();
					}
				}
			}
			cursor.close();
		}
		return cList;
	}

	/**
	 * 根据productId与unitId获取ctrl数据
	 * 
	 * @param productId
	 * @param unitId
	 * @return
	 */
	public Order3ProductCtrl findProductCtrlByProductIdAndUnitId(int productId,
			int unitId) {
		// Returns the first row matching both ids, or null when none matches or distControl
		// rejects it.
		Order3ProductCtrl ctrl = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where productId = ").append(productId)
				.append(" and unitId = ").append(unitId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				ctrl = putOrder3ProductCtrl(cursor);
			}
			cursor.close();
		}
		return ctrl;
	}

	/**
	 * 查询常用的产品（按使用次数排序）
	 * 
	 * @return
	 */
	public List<Order3ProductCtrl> findCommonProductCtrl() {
		List<Order3ProductCtrl> cList = new ArrayList<Order3ProductCtrl>();
		StringBuffer sql = new StringBuffer();
		// Only rows used at least once are returned, highest count first.
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where count > 0").append(" order by count desc"); // 排序
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Order3ProductCtrl pCount = putOrder3ProductCtrl(cursor);
				if (pCount != null) {
					cList.add(pCount);
				}
			}
			cursor.close();
		}
		return cList;
	}

	/**
	 * 更新
	 * 
	 * @param pCount
	 */
	public void updateProductCtrlCount(Order3ProductCtrl pCount) {

		// The new value is the object's count plus one, not a SQL increment. A stale object
		// therefore overwrites the stored count: an object holding 3 sets the row to 4 whatever
		// the row currently holds.
		StringBuffer sql = new StringBuffer();
		sql.append(" update ") //
				.append("ORDER3_PRODUCT_CTRL")
				.append(" set count = ")
				.append(pCount.getCount() + 1); // 自增
		sql.append(" where id = ").append(pCount.getId());
		openHelper.execSQL(sql.toString());

		// pId 为 "0" 表示顶层节点
		if (!"0".equals(pCount.getpId())) {
			// Each ancestor is then raised by one in turn. For example, a product two levels below
			// a top node causes three row updates.
			updateParentProductCount(pCount);
		}

	}

	/**
	 * 数量同时+1
	 * 
	 * @param pCount
	 */
	private void updateParentProductCount(Order3ProductCtrl pCount) {
		// The parent is read fresh by cId = pId, so its own stored count is used. If the parent is
		// missing or distControl rejects it, the climb stops there.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where cId = ?");
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(),
				new String[] { pCount.getpId() });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				Order3ProductCtrl pCtrl = putOrder3ProductCtrl(cursor);
				if (pCtrl != null) {
					// Recursing through updateProductCtrlCount repeats the climb until it reaches
					// a node whose pId is "0", so the pId chain must end at such a node.
					updateProductCtrlCount(pCtrl);
				}
			}
			cursor.close();
		}
	}

	/**
	 * 查询子对象
	 * 
	 * @param cList
	 * @param cId
	 * @return
	 */
	public List<Order3ProductCtrl> childList(List<Order3ProductCtrl> cList,
			String cId) {
		// Depth-first: each row whose pId equals cId is either added as a product node or expanded
		// by recursion. A grouping node rejected by distControl comes back null, so its whole
		// subtree is skipped.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where pId = ?");
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { cId });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Order3ProductCtrl cCtrl = putOrder3ProductCtrl(cursor);
				if (cCtrl != null) {
					if (cCtrl.isProductLevel()) {
						cList.add(cCtrl);
					} else {
						childList(cList, cCtrl.getcId());
					}
				}
			}
			cursor.close();
		}
		return cList;
	}

	/**
	 * 查询父级
	 * 
	 * @param pList
	 * @param pid
	 * @return
	 */
	public List<Order3ProductCtrl> parentList(List<Order3ProductCtrl> pList,
			String pid) {
		// Finds the node whose cId is pid and adds it unless the list's contains already reports
		// it. It then climbs to that node's parent, so the list ends up ordered from the nearest
		// parent up to the top node.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CTRL")
				.append(" where cId = ?");
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { pid });
		Order3ProductCtrl pCtrl = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				pCtrl = putOrder3ProductCtrl(cursor);
				if (pCtrl != null) {
					if (!pList.contains(pCtrl)) {
						pList.add(pCtrl);
					}
				}
			}
			cursor.close();

			// Recursion happens after the cursor is closed, so only one cursor is open during the
			// climb. The climb stops at a pId of "0", or when the node is not found or is
			// rejected.
			if (pCtrl != null) {
				if (!"0".equals(pCtrl.getpId())) {
					parentList(pList, pCtrl.getpId());
				}
			}
		}
		return pList;
	}

	/**
	 * 删除数据
	 */
	public void delete() {
		// Passes no where clause and no arguments, so no row filter is applied.
		openHelper.delete("ORDER3_PRODUCT_CTRL", null, null);
	}

	private Order3ProductCtrl putOrder3ProductCtrl(Cursor cursor) {
		// Positional mapping: column 0 is the nullable id, converted to a String, then cId, pId,
		// label, productId, unitId and count, in the same order as putContentValues.
		int index = 0;
		Order3ProductCtrl pCount = new Order3ProductCtrl();
		pCount.setId(cursor.isNull(index) ? null : String.valueOf(cursor
				.getInt(index)));
		index++;
		pCount.setcId(cursor.getString(index++));
		pCount.setpId(cursor.getString(index++));
		pCount.setLabel(cursor.getString(index++));
		pCount.setProductId(cursor.getInt(index++));
		pCount.setUnitId(cursor.getInt(index++));
		pCount.setCount(cursor.getInt(index++));

		// Rows failing distControl become null. Callers in this class either skip null or pass it
		// on as not found.
		if (!distControl(pCount)) {
			return null;
		}

		// 判断是产品还是产品类
		if (pCount.getProductId() != 0 && pCount.getUnitId() != 0) {
			pCount.setProductLevel(true);
		} else {
			pCount.setProductLevel(false);
		}

		return pCount;
	}

	/**
	 * 商家是否为代理，代理的products为经过筛选的
	 * 
	 * @param pCount
	 *            ，所有产品
	 * @return
	 */
	private boolean distControl(Order3ProductCtrl pCount) {
		// Filtering applies only when getIsdistSales() returns 2. It is a prefix check: an
		// orgCode "01" accepts a store code "0102". Rows exist but none match: rejected.
		if (SharedPreferencesForOrder3Util.getInstance(mContext)
				.getIsdistSales() == 2) {
			// Store organisation code from preferences; it is called with startsWith below, so it
			// must not be null.
			String storeOrgCode = SharedPreferencesForOrder3Util.getInstance(
					mContext).getOrder3OrgId();// 商家组织Id
			// A new Order3DisDB and a productId query run for every row mapped, grouping nodes
			// included.
			Order3DisDB order3DisDB = new Order3DisDB(mContext);
			List<Order3Dis> disList = order3DisDB
					.findOrder3DisByProductId(pCount.getProductId());

			if (!disList.isEmpty()) {
				for (int j = 0; j < disList.size(); j++) {
					Order3Dis dis = disList.get(j);
					String orgCode = dis.getOrgCode();
					if (storeOrgCode.startsWith(orgCode)) {
						return true; // 在可售范围内
					}
				}
			} else {
				return true;// 代理产品表中无该产品数据时不作限制
			}
		} else {
			return true;
		}
		return false;
	}

	private ContentValues putContentValues(Order3ProductCtrl pCount) {
		// Omits the id, which putOrder3ProductCtrl reads back as a String.
		ContentValues cv = new ContentValues();
		cv.put("cId", pCount.getcId());
		cv.put("pId", pCount.getpId());
		cv.put("label", pCount.getLabel());
		cv.put("productId", pCount.getProductId());
		cv.put("unitId", pCount.getUnitId());
		cv.put("count", pCount.getCount());
		return cv;
	}
}
