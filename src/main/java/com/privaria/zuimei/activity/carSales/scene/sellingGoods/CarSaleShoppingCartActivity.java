package com.privaria.zuimei.activity.carSales.scene.sellingGoods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesContact;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductUnti;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车销购物车: the products on the car (CAR_SALES_STOCK), each with the quantity sold to the chosen
 * customer (plus and minus, up to the stock), the total, and the payment form
 * CarSaleShouKuanFragment. Submitting takes the quantities from the car's stock and sends the sale
 * through the submit manager ("车销销售"): its products, amount less the reduction, payment,
 * contact, message and settle status.
 */
public class CarSaleShoppingCartActivity extends AbsBaseActivity {
	/** The store id of the chosen customer. */
	public String storeId;
	/** The contact picked in the payment form. */
	public CarSalesContact carSalesContact;
	/** The products on the car; carSalesCount is the quantity sold. */
	private final List<CarSalesProductData> lines = new ArrayList<CarSalesProductData>();
	private TextView total;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeId = SharedPreferencesForCarSalesUtil.getInstance(this).getStoreId();
		setTitle(SharedPreferencesForCarSalesUtil.getInstance(this).getCarSalesStoreName());
		CarSalesUtil util = new CarSalesUtil(this);
		for (CarSalesStock stock : new CarSalesStockDB(this).findCarSalesStock()) {
			if (stock.getStockNum() > 0) {
				CarSalesProductData line = new CarSalesProductData();
				line.setProductId(stock.getProductId());
				line.setUnitId(stock.getUnitId());
				line.setProductName(stock.getProductName());
				line.setProductUnit(stock.getUnit());
				line.setStockNum(stock.getStockNum());
				CarSalesProductUnti unit = util.unit(stock.getProductId(), stock.getUnitId());
				line.setCarSalesPrice(unit == null ? 0 : unit.getPrice());
				lines.add(line);
			}
		}
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(this);
		list.setId(R.id.carsales_list);
		list.setAdapter(new LineAdapter());
		content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		total = new TextView(this);
		total.setId(R.id.carsales_total);
		content.addView(total);
		FrameLayout form = new FrameLayout(this);
		form.setId(View.generateViewId());
		content.addView(form);
		Button submit = new Button(this);
		submit.setId(R.id.carsales_submit);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		content.addView(submit);
		CarSalesUtil.setContentView(this, content);
		showTotal();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(form.getId(), new CarSaleShouKuanFragment()).commit();
		}
	}

	private double amount() {
		double amount = 0;
		for (CarSalesProductData line : lines) {
			amount += line.getCarSalesAmount();
		}
		return amount;
	}

	private void showTotal() {
		total.setText("共计: " + PublicUtils.formatDouble(amount()));
	}

	private class LineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CarSalesProductData line = lines.get(position);
			final View row = View.inflate(CarSaleShoppingCartActivity.this, R.layout.order3_shopping_car_item, null);
			row.findViewById(R.id.cb_shopping_car_item).setVisibility(View.GONE);
			((TextView) row.findViewById(R.id.tv_shopping_car_item_name)).setText(line.getProductName() + " " + line.getProductUnit());
			((TextView) row.findViewById(R.id.tv_shopping_car_item_price)).setText(PublicUtils.formatDouble(line.getCarSalesPrice()));
			row.findViewById(R.id.iv_shopping_car_item_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(row, line, 1);
				}
			});
			row.findViewById(R.id.iv_shopping_car_item_reduce).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(row, line, -1);
				}
			});
			change(row, line, 0);
			return row;
		}
	}

	/** Adds step to the quantity sold, which stays between 0 and the stock. */
	private void change(View row, CarSalesProductData line, int step) {
		double count = line.getCarSalesCount() + step;
		if (count < 0 || count > line.getStockNum()) {
			return;
		}
		line.setCarSalesCount(count);
		line.setCarSalesAmount(count * line.getCarSalesPrice());
		((TextView) row.findViewById(R.id.tv_shopping_car_item_number)).setText(PublicUtils.formatDouble(count));
		((TextView) row.findViewById(R.id.tv_shopping_car_item_subtotal)).setText(PublicUtils.formatDouble(line.getCarSalesAmount()));
		showTotal();
	}

	private void submit() {
		SharedPreferencesForCarSalesUtil prefs = SharedPreferencesForCarSalesUtil.getInstance(this);
		if (TextUtils.isEmpty(storeId)) {
			ToastOrder.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONArray products = new JSONArray();
		try {
			for (CarSalesProductData line : lines) {
				if (line.getCarSalesCount() > 0) {
					products.put(new JSONObject().put("productId", line.getProductId()).put("unitId", line.getUnitId())
							.put("productName", line.getProductName()).put("unit", line.getProductUnit())
							.put("count", line.getCarSalesCount()).put("price", line.getCarSalesPrice()));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (products.length() == 0) {
			ToastOrder.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
			return;
		}
		CarSalesStockDB stockDB = new CarSalesStockDB(this);
		for (CarSalesProductData line : lines) {
			if (line.getCarSalesCount() > 0) {
				stockDB.updateCarSalesStockNum(line.getProductId(), line.getUnitId(), String.valueOf(line.getStockNum() - line.getCarSalesCount()));
			}
		}
		PendingRequestVO vo = new PendingRequestVO();
		vo.setTitle("车销销售");
		vo.setContent(prefs.getCarSalesStoreName());
		vo.setType(TablePending.TYPE_DATA);
		vo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
		vo.setUrl(UrlInfo.saveCarSalesInfo(this));
		vo.addParams("carId", String.valueOf(prefs.getCarId()));
		vo.addParams("carSalesNo", DateUtil.dateToDateString(new Date(), "yyyyMMddHHmmss"));
		vo.addParams("storeId", storeId);
		vo.addParams("storeName", prefs.getCarSalesStoreName());
		vo.addParams("time", DateUtil.getCurDateTime());
		vo.addParams("amount", String.valueOf(amount() - Double.parseDouble(prefs.getJianMian())));
		vo.addParams("payAmount", prefs.getShouKuan());
		vo.addParams("contactId", String.valueOf(carSalesContact == null ? 0 : carSalesContact.getContactsId()));
		vo.addParams("note", prefs.getLeaveMessage());
		vo.addParams("status", prefs.getStatus());
		vo.addParams("products", products.toString());
		new CoreHttpHelper().performJustSubmit(this, vo);
		prefs.clearSubmitMeassage();
		ToastOrder.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
