package com.privaria.zuimei.activity.carSales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.management.LoadingListActivity;
import com.privaria.zuimei.activity.carSales.management.LoadingRecordActivity;
import com.privaria.zuimei.activity.carSales.manager.CarSalesSubmitManagerActivity;
import com.privaria.zuimei.activity.carSales.scene.sellingGoods.CarSaleShoppingCartActivity;
import com.privaria.zuimei.activity.carSales.statistics.CarSalesSaleStatistics;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.OrgStoreDB;

import java.util.List;

/**
 * 车销: the car-sales module of the home menu (Menu.TYPE_CAR_SALES), opening its screens. Its first
 * entry chooses the customer (a store of the user's) that a sale and its payment are for; the
 * product trees of loading, unloading, replenishment, stock taking, shortage and returns are
 * LoadingListActivity's.
 */
public class CarSalesMainActivity extends AbsBaseActivity {
	static final String[] ITEMS = { "选择客户", "装车", "卸车", "补货", "库存盘点", "缺货登记", "销售收款", "退货", "装车记录", "提交管理",
			"进货统计", "销售统计", "缺货统计", "欠款统计" };
	private final String[] items = ITEMS.clone();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("menuName");
		if (name != null) {
			setTitle(name);
		}
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		CarSalesUtil.setContentView(this, list);
		showCustomer();
	}

	private void showCustomer() {
		String store = SharedPreferencesForCarSalesUtil.getInstance(this).getCarSalesStoreName();
		items[0] = store.length() == 0 ? ITEMS[0] : ITEMS[0] + ": " + store;
		adapter.notifyDataSetChanged();
	}

	/** The user's stores to choose the customer from; the choice is kept for the car-sales screens. */
	private void chooseCustomer() {
		final List<OrgStore> stores = new OrgStoreDB(this).findAllOrgStoreList();
		String[] names = new String[stores.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = stores.get(i).getStoreName();
		}
		new AlertDialog.Builder(this).setTitle(ITEMS[0]).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OrgStore store = stores.get(which);
				SharedPreferencesForCarSalesUtil prefs = SharedPreferencesForCarSalesUtil.getInstance(CarSalesMainActivity.this);
				prefs.setStoreId(String.valueOf(store.getStoreId()));
				prefs.setCarSalesStoreName(store.getStoreName());
				prefs.setCarSalesOrgId(String.valueOf(store.getOrgId()));
				prefs.setCarSalesStoreLevel(store.getLevel());
				showCustomer();
			}
		}).show();
	}

	private void open(int position) {
		CarSalesSaleStatistics statistics = new CarSalesSaleStatistics(this);
		switch (position) {
		case 0:
			chooseCustomer();
			break;
		case 6:
			startActivity(new Intent(this, CarSaleShoppingCartActivity.class));
			break;
		case 8:
			startActivity(new Intent(this, LoadingRecordActivity.class));
			break;
		case 9:
			startActivity(new Intent(this, CarSalesSubmitManagerActivity.class));
			break;
		case 10:
			statistics.stockStatistics();
			break;
		case 11:
			statistics.salesStatistics();
			break;
		case 12:
			statistics.stockOutStatistics();
			break;
		case 13:
			statistics.debtStatistics();
			break;
		default:
			startActivity(new Intent(this, LoadingListActivity.class).putExtra("type", position == 7 ? LoadingListActivity.RETURN : position - 1));
			break;
		}
	}
}
