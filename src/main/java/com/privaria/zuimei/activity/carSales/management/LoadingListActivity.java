package com.privaria.zuimei.activity.carSales.management;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductDataDB;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车单明细: the products of the loading record "carSalesNo", as the record's parse stored them.
 */
public class LoadingListActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String carSalesNo = getIntent().getStringExtra("carSalesNo");
		setTitle(carSalesNo);
		List<String> rows = new ArrayList<String>();
		for (CarSalesProductData data : new CarSalesProductDataDB(this).findCarSalesProductDataByCarSalesNoContainPromotion(carSalesNo)) {
			rows.add(data.getProductName() + "  " + PublicUtils.formatDouble(data.getCarSalesCount()) + data.getProductUnit());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
