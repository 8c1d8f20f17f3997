package com.privaria.zuimei.activity.carSales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.management.LoadingRecordActivity;
import com.privaria.zuimei.activity.carSales.manager.CarSalesSubmitManagerActivity;
import com.privaria.zuimei.activity.carSales.scene.sellingGoods.CarSaleShoppingCartActivity;
import com.privaria.zuimei.activity.carSales.statistics.CarSalesSaleStatistics;

/**
 * 车销: the car-sales module of the home menu (Menu.TYPE_CAR_SALES), opening its screens.
 */
public class CarSalesMainActivity extends AbsBaseActivity {
	static final String[] ITEMS = { "装车记录", "收款", "提交管理", "进货统计", "销售统计", "缺货统计", "欠款统计" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("menuName");
		if (name != null) {
			setTitle(name);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ITEMS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		setContentView(list);
	}

	private void open(int position) {
		CarSalesSaleStatistics statistics = new CarSalesSaleStatistics(this);
		switch (position) {
		case 0:
			startActivity(new Intent(this, LoadingRecordActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, CarSaleShoppingCartActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, CarSalesSubmitManagerActivity.class));
			break;
		case 3:
			statistics.stockStatistics();
			break;
		case 4:
			statistics.salesStatistics();
			break;
		case 5:
			statistics.stockOutStatistics();
			break;
		default:
			statistics.debtStatistics();
			break;
		}
	}
}
