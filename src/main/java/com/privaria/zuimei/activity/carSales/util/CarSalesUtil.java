package com.privaria.zuimei.activity.carSales.util;

import android.content.Context;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProduct;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductUnti;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductConfDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;

import java.util.List;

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

	/**
	 * The unit unitId of the product productId with its price, from the unit dictionary that the
	 * unit configuration (type 2) names: dictDataId is its unit name column, dictCols its product
	 * column and its price column. Null when there is none.
	 */
	public CarSalesProductUnti unit(int productId, int unitId) {
		CarSalesProductConf conf = new CarSalesProductConfDB(context).findUnitProductConf();
		if (conf == null || conf.getDictCols() == null || conf.getDictCols().split(",").length < 2) {
			return null;
		}
		String[] cols = conf.getDictCols().split(",");
		List<CarSalesProductUnti> list = new DictDB(context).findCarSalesProductUntiByRelatedColumn(conf.getDictTable(),
				conf.getDictDataId(), cols[1], new String[] { cols[0], "did" }, new String[] { String.valueOf(productId), String.valueOf(unitId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** The car's stock of the product (CAR_SALES_STOCK), a new row holding none when it had none. */
	public CarSalesStock stock(int productId, int unitId) {
		CarSalesStockDB stockDB = new CarSalesStockDB(context);
		CarSalesStock stock = stockDB.findCarSalesStockByProductIdAndUnitId(productId, unitId);
		if (stock == null) {
			stock = new CarSalesStock();
			stock.setProductId(productId);
			stock.setUnitId(unitId);
			CarSalesProduct product = product(productId, unitId);
			if (product != null) {
				stock.setProductName(product.getName());
				stock.setUnit(product.getUnit());
			}
			stockDB.insert(stock);
		}
		return stock;
	}
}
