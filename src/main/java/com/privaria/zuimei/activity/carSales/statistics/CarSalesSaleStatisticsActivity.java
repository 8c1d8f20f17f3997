package com.privaria.zuimei.activity.carSales.statistics;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售统计: what went out of the car's stock (CAR_SALES_STOCK's stockoutNum), product by product,
 * and the total.
 */
public class CarSalesSaleStatisticsActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		double total = 0;
		for (CarSalesStock stock : new CarSalesStockDB(this).findCarSalesStock()) {
			if (stock.getStockoutNum() != 0) {
				rows.add(stock.getProductName() + "  " + PublicUtils.formatDouble(stock.getStockoutNum()) + stock.getUnit());
				total += stock.getStockoutNum();
			}
		}
		setTitle("销售统计 " + PublicUtils.formatDouble(total));
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
