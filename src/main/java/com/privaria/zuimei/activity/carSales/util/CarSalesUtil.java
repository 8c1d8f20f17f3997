package com.privaria.zuimei.activity.carSales.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProduct;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductUnti;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductConfDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CarSalesParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONObject;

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
	 * Sets content as screen's view under a title view that shows its title, as the stock statistics
	 * show theirs: AppTheme has no action bar to show what setTitle sets.
	 */
	public static void setContentView(Activity screen, View content) {
		LinearLayout titled = (LinearLayout) View.inflate(screen, R.layout.carsales_titled, null);
		titled.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		screen.setContentView(titled);
		showTitle(screen);
	}

	/** Shows the screen's title in its title view again, after a setTitle. */
	public static void showTitle(Activity screen) {
		((TextView) screen.findViewById(R.id.carsales_title)).setText(screen.getTitle());
	}

	/** A screen that shows the car's records. */
	public interface Records {
		void show(List<CarSales> sales);
	}

	/**
	 * Asks for the car's records (the first page of its loading records) and hands them to screen;
	 * an unreadable answer or a failed request is a toast.
	 */
	public void queryRecords(final Records screen) {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		params.put("carId", SharedPreferencesForCarSalesUtil.getInstance(context).getCarId());
		params.put("page", 1);
		GcgHttpClient.getInstance(context).post(UrlInfo.queryLoadingInfo(context), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (!"0000".equals(new JSONObject(content).getString("resultcode"))) {
						throw new Exception();
					}
					screen.show(new CarSalesParse(context).parserLodingCarSales(content, true));
				} catch (Exception e) {
					ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(context, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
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
