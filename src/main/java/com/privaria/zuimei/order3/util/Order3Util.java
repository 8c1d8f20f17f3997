package com.privaria.zuimei.order3.util;

import android.content.Context;

import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductConf;
import com.privaria.zuimei.order3.bo.Order3ProductUnti;
import com.privaria.zuimei.order3.db.Order3ProductConfDB;

import java.util.List;

/**
 * Looks the order's products up in the product dictionary that the product configuration names.
 */
public class Order3Util {
	private final Context context;

	public Order3Util(Context context) {
		this.context = context;
	}

	/** The product productId (the dictionary's did), or null. */
	public Order3Product product(int productId, int unitId) {
		Order3ProductConf conf = new Order3ProductConfDB(context).findLastProductConf();
		if (conf == null) {
			return null;
		}
		List<Order3Product> list = new DictDB(context).findProductDictList(conf.getDictTable(), conf.getDictCols(),
				conf.getDictDataId(), null, null, String.valueOf(productId));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The unit unitId of the product productId with its price, from the unit dictionary that the
	 * unit configuration (type 2) names: dictDataId is its unit name column, dictCols its product
	 * column and its price column. Null when there is none.
	 */
	public Order3ProductUnti unit(int productId, int unitId) {
		Order3ProductConf conf = new Order3ProductConfDB(context).findUnitProductConf();
		if (conf == null || conf.getDictCols() == null) {
			return null;
		}
		String[] cols = conf.getDictCols().split(",");
		if (cols.length < 2) {
			return null;
		}
		List<Order3ProductUnti> list = new DictDB(context).findDictByRelatedColumn(conf.getDictTable(), conf.getDictDataId(),
				cols[1], new String[] { cols[0], "did" }, new String[] { String.valueOf(productId), String.valueOf(unitId) });
		return list.isEmpty() ? null : list.get(0);
	}
}
