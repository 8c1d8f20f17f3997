package com.privaria.zuimei.parser;

import android.content.Context;

import com.privaria.zuimei.activity.carSales.bo.Arrears;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.bo.CarSalesContact;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductDataDB;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Car-sales replies of the field-work server.
 * Loading records: {"resultcode", "carSales": [{"carSalesNo", "storeName", "time", "amount",
 * "unPayAmount", "arrears": [{"amount", "time"}], "products": [{"productId", "unitId",
 * "productName", "unit", "count", "price"}]}]}; a record's products are kept in
 * CAR_SALES_PRODUCT_DATA under its carSalesNo.
 * Contacts: {"id", "user_name", "user_address", "user_phone1", "user_phone2", "user_phone3"}.
 */
public class CarSalesParse {
	private Context context;

	public CarSalesParse(Context context) {
		this.context = context;
	}

	/**
	 * The loading records of one page. The first page replaces the stored record products, a
	 * later page adds to them.
	 */
	public List<CarSales> parserLodingCarSales(String content, boolean isFirstPage) throws JSONException {
		List<CarSales> list = new ArrayList<CarSales>();
		JSONObject obj = new JSONObject(content);
		JSONArray arr = obj.optJSONArray("carSales");
		CarSalesProductDataDB dataDB = new CarSalesProductDataDB(context);
		if (isFirstPage) {
			dataDB.clearCarSalesProductData();
		}
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			CarSales sales = new CarSales();
			sales.setCarSalesNo(o.getString("carSalesNo"));
			sales.setStoreName(o.optString("storeName"));
			sales.setTime(o.optString("time"));
			sales.setAmount(o.optDouble("amount", 0));
			sales.setUnPayAmount(o.optDouble("unPayAmount", 0));
			JSONArray arrears = o.optJSONArray("arrears");
			for (int j = 0; arrears != null && j < arrears.length(); j++) {
				JSONObject a = arrears.getJSONObject(j);
				Arrears item = new Arrears();
				item.setCarSalesNo(sales.getCarSalesNo());
				item.setArrearsAmount(a.optDouble("amount", 0));
				item.setTime(a.optString("time"));
				sales.getArrears().add(item);
			}
			JSONArray products = o.optJSONArray("products");
			for (int j = 0; products != null && j < products.length(); j++) {
				JSONObject p = products.getJSONObject(j);
				CarSalesProductData data = new CarSalesProductData();
				data.setCarSalesNo(sales.getCarSalesNo());
				data.setProductId(p.getInt("productId"));
				data.setUnitId(p.getInt("unitId"));
				data.setProductName(p.optString("productName"));
				data.setProductUnit(p.optString("unit"));
				data.setCarSalesCount(p.optDouble("count", 0));
				data.setCarSalesPrice(p.optDouble("price", 0));
				data.setCarSalesAmount(data.getCarSalesCount() * data.getCarSalesPrice());
				dataDB.insertCarSalesProductData(data);
			}
			list.add(sales);
		}
		return list;
	}

	/** The cells of a stock statistics row: product, unit, stock left, stock out, replenished. */
	public List<String> parserStockListItem(CarSalesStock stock) throws JSONException {
		List<String> list = new ArrayList<String>();
		list.add(stock.getProductName());
		list.add(stock.getUnit());
		list.add(PublicUtils.formatDouble(stock.getStockNum()));
		list.add(PublicUtils.formatDouble(stock.getStockoutNum()));
		list.add(PublicUtils.formatDouble(stock.getReplenishmentNum()));
		return list;
	}

	/** A contact of the chosen customer (the car-sales store). */
	public CarSalesContact parserContact(JSONObject userObj) throws JSONException {
		CarSalesContact contact = new CarSalesContact();
		contact.setContactsId(userObj.getInt("id"));
		contact.setUserName(userObj.optString("user_name"));
		contact.setUserAddress(userObj.optString("user_address"));
		contact.setUserPhone1(userObj.optString("user_phone1"));
		contact.setUserPhone2(userObj.optString("user_phone2"));
		contact.setUserPhone3(userObj.optString("user_phone3"));
		contact.setStoreId(SharedPreferencesForCarSalesUtil.getInstance(context).getStoreId());
		return contact;
	}
}
