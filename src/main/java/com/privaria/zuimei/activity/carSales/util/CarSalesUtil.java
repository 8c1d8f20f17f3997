package com.privaria.zuimei.activity.carSales.util;

import android.content.Context;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProduct;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductConfDB;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;

/**
 * 车销商品查找: a product of the product tree's last level, in one unit of the unit table.
 */
public class CarSalesUtil {
	private Context context;

	public CarSalesUtil(Context context) {
		this.context = context;
	}

	/**
	 * The product productId of the last level's dictionary table, with the name of unit unitId
	 * from the unit table. Null when the product tree has no last level or holds no such product.
	 */
	public CarSalesProduct product(int productId, int unitId) {
		CarSalesProductConfDB confDB = new CarSalesProductConfDB(context);
		CarSalesProductConf conf = confDB.findLastProductConf();
		if (conf == null) {
			return null;
		}
		DictDB dictDB = new DictDB(context);
		Dictionary dic = dictDB.findDictByDid(conf.getDictTable(), conf.getDictDataId(), String.valueOf(productId));
		if (dic == null) {
			return null;
		}
		CarSalesProduct product = new CarSalesProduct();
		product.setProductId(productId);
		product.setName(dic.getCtrlCol());
		product.setUnitId(unitId);
		CarSalesProductConf unitConf = confDB.findUnitProductConf();
		if (unitConf != null) {
			Dictionary unit = dictDB.findDictByDid(unitConf.getDictTable(), unitConf.getDictDataId(), String.valueOf(unitId));
			if (unit != null) {
				product.setUnit(unit.getCtrlCol());
			}
		}
		return product;
	}
}
