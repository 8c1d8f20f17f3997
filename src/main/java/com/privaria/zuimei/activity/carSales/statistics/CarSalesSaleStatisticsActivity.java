package com.privaria.zuimei.activity.carSales.statistics;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductDataDB;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CarSalesParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 销售统计: what the car sold, product by product, and the total: the products of the car's records
 * (the first page of its loading records, as the debt statistics read them).
 */
public class CarSalesSaleStatisticsActivity extends AbsBaseActivity {
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		params.put("carId", SharedPreferencesForCarSalesUtil.getInstance(this).getCarId());
		params.put("page", 1);
		GcgHttpClient.getInstance(this).post(UrlInfo.queryLoadingInfo(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (!"0000".equals(new JSONObject(content).getString("resultcode"))) {
						throw new Exception();
					}
					show(new CarSalesParse(CarSalesSaleStatisticsActivity.this).parserLodingCarSales(content, true));
				} catch (Exception e) {
					ToastOrder.makeText(CarSalesSaleStatisticsActivity.this, R.string.ERROR_DATA, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(CarSalesSaleStatisticsActivity.this, R.string.reload_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void show(List<CarSales> sales) {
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
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
