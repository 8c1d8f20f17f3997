package com.privaria.zuimei.activity.carSales.statistics;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductDataDB;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售统计: what the car sold, product by product, and the total: the products of the car's records
 * (the first page of its loading records, as the debt statistics read them).
 */
public class CarSalesSaleStatisticsActivity extends AbsBaseActivity implements CarSalesUtil.Records {
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setTitle("销售统计");
		CarSalesUtil.setContentView(this, list);
		new CarSalesUtil(this).queryRecords(this);
	}

	public void show(List<CarSales> sales) {
		Map<String, Double> sold = new LinkedHashMap<String, Double>();
		double total = 0;
		CarSalesProductDataDB dataDB = new CarSalesProductDataDB(this);
		for (CarSales record : sales) {
			for (CarSalesProductData data : dataDB.findCarSalesProductDataByCarSalesNo(record.getCarSalesNo())) {
				String product = data.getProductName() + "  " + data.getProductUnit();
				sold.put(product, (sold.containsKey(product) ? sold.get(product) : 0) + data.getCarSalesCount());
				total += data.getCarSalesCount();
			}
		}
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, Double> entry : sold.entrySet()) {
			rows.add(entry.getKey() + "  " + PublicUtils.formatDouble(entry.getValue()));
		}
		setTitle("销售统计 " + PublicUtils.formatDouble(total));
		CarSalesUtil.showTitle(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
