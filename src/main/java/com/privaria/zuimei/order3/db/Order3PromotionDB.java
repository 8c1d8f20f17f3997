package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions (ORDER3_PROMOTION). preType is the kind of promotion (5: on the quantity of the
 * whole order, 6: on its amount), disType what it gives (2: an amount off, 3: a rate).
 */
public class Order3PromotionDB {
	private final DatabaseHelper openHelper;

	public Order3PromotionDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public long insert(Order3Promotion promotion) {
		ContentValues cv = new ContentValues();
		cv.put("promotionId", promotion.getPromotionId());
		cv.put("name", promotion.getName());
		cv.put("preType", promotion.getPreType());
		cv.put("disType", promotion.getDisType());
		cv.put("orgCode", promotion.getOrgCode());
		cv.put("storeLevel", promotion.getStoreLevel());
		cv.put("mCnt", promotion.getmCnt());
		cv.put("sCnt", promotion.getsCnt());
		cv.put("amount", promotion.getAmount());
		cv.put("disAmount", promotion.getDisAmount());
		cv.put("disRate", promotion.getDisRate());
		cv.put("isDouble", promotion.getIsDouble());
		return openHelper.insert("ORDER3_PROMOTION", cv);
	}

	private List<Order3Promotion> list(String where, String... args) {
		List<Order3Promotion> list = new ArrayList<Order3Promotion>();
		Cursor cursor = openHelper.query("select * from ORDER3_PROMOTION where " + where, args);
		while (cursor.moveToNext()) {
			Order3Promotion p = new Order3Promotion();
			p.setPromotionId(cursor.getInt(cursor.getColumnIndex("promotionId")));
			p.setName(cursor.getString(cursor.getColumnIndex("name")));
			p.setPreType(cursor.getInt(cursor.getColumnIndex("preType")));
			p.setDisType(cursor.getInt(cursor.getColumnIndex("disType")));
			p.setOrgCode(cursor.getString(cursor.getColumnIndex("orgCode")));
			p.setStoreLevel(cursor.getInt(cursor.getColumnIndex("storeLevel")));
			p.setmCnt(cursor.getDouble(cursor.getColumnIndex("mCnt")));
			p.setsCnt(cursor.getDouble(cursor.getColumnIndex("sCnt")));
			p.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
			p.setDisAmount(cursor.getDouble(cursor.getColumnIndex("disAmount")));
			p.setDisRate(cursor.getString(cursor.getColumnIndex("disRate")));
			p.setIsDouble(cursor.getInt(cursor.getColumnIndex("isDouble")));
			list.add(p);
		}
		cursor.close();
		return list;
	}

	/**
	 * The promotions of kind preType giving disType that hold for a store of the organisation
	 * orgCode (its code starts with the promotion's) and of the level storeLevel (0: any level).
	 */
	public List<Order3Promotion> findPromotionByPreType(String orgCode, int preType, int disType, int storeLevel) {
		List<Order3Promotion> result = new ArrayList<Order3Promotion>();
		for (Order3Promotion p : list("preType = ? and disType = ?", String.valueOf(preType), String.valueOf(disType))) {
			boolean org = p.getOrgCode() == null || (orgCode != null && orgCode.startsWith(p.getOrgCode()));
			if (org && (p.getStoreLevel() == 0 || p.getStoreLevel() == storeLevel)) {
				result.add(p);
			}
		}
		return result;
	}

	public Order3Promotion findPromotionByPromotionId(int promotionId) {
		List<Order3Promotion> list = list("promotionId = ?", String.valueOf(promotionId));
		return list.isEmpty() ? null : list.get(0);
	}

	public void clear() {
		openHelper.delete("ORDER3_PROMOTION", null, null);
	}
}
