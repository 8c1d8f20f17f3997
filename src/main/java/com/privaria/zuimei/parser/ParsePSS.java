/*
 * Turns JSON response strings into configuration, order-cache, order, return and inventory
 * objects, and writes some of them to the app's database helpers. pssconfig replaces the stored
 * PSSConf and ProductConf rows. getOrderCacheList both returns and inserts the cache rows it
 * parses. getProReturnedList reads back the PSSConf that pssconfig stored, to choose which
 * dictionary table resolves a return reason, so configuration must be parsed before returned
 * lists. Every optional field is copied only when PublicUtils.isValid accepts its key; otherwise
 * the target object keeps its default for that field.
 */
package com.privaria.zuimei.parser;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.OrderCacheDB;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.database.PSSProductConfDB;
import com.privaria.zuimei.order.bo.Inventory;
import com.privaria.zuimei.order.bo.Order;
import com.privaria.zuimei.order.bo.OrderCache;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.order.bo.PSSConf;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order.bo.Returned;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only JSON key names and the Context that every database helper here is built from. The
 * parse methods share no other state between calls.
 */
public class ParsePSS {
	/**
	 * Keys read from the configuration response: the "conf" object and its fields, plus the "pro"
	 * product-configuration array.
	 */
	private final String CONF = "conf";
	private final String PHONE_FUN = "phone_fun";
	private final String CREATE_ORDER_START_TIME = "order_time_begin";
	private final String CREATE_ORDER_END_TIME = "order_time_end";
	private final String SALES_START_TIME = "sales_time_begin";
	private final String SALES_END_TIME = "sales_time_end";
	private final String RETURNED_START_TIME = "returned_time_begin";
	private final String RETURNED_END_TIME = "returned_time_end";
	private final String RETURNED_REASON_DICT_TABLE = "returned_reason_module_id";
	private final String RETURNED_REASON_DICT_DATA_ID = "returned_reason_ctrl_id";
	private final String STOCKTAKE_DIFFER_DICT_TABLE = "stocktaking_dis_module_id";
	private final String STOCKTAKE_DIFFER_DICT_DATA_ID = "stocktaking_dis_ctrl_id";
	private final String ORDER_TIME_CONF = "order_time_conf";
	private final String ORDER_TIME_WEEKLY = "order_time_weekly";
	private final String SALES_TIME_CONF = "sales_time_conf";
	private final String SALES_TIME_WEEKLY = "sales_time_weekly";
	private final String RETURNED_TIME_CONF = "returned_time_conf";
	private final String RETURNED_TIME_WEEKLY = "returned_time_weekly";
	private final String IS_PRICE_EDIT = "is_price_edit";
	private final String ORDER_PRINT_STYLE = "order_print_style";
	private final String STOCK_PRINT_STYLE = "stock_print_style";
	private final String PRO = "pro";
	private final String DICT_TABLE = "dict_table";
	private final String DICT_DATA_ID = "dict_data_id";
	private final String DICT_COLS = "cols";
	private final String NEXT = "next";
	private final String NAME = "name";
	/**
	 * These two keys are public and are read at two levels: once in the "conf" object and again in
	 * each "pro" entry.
	 */
	public final String DICT_SORTS = "dict_sorts";
	public final String DICT_SORTS_CLOS = "dict_sorts_clos";

	/**
	 * Keys of one order-cache row inside "pro_info". ORDER_QUANTITY has the same value as
	 * PRO_ORDER_TOTAL below, so both read the same field.
	 */
	private final String ORDER_PRODUCT_ID = "pro_id";
	private final String ORDER_PRODUCT_NAME = "pro_name";
	private final String UNIT_PRICE = "unit_price";
	private final String AVAILABLE_ORDER_QUANTITY = "available_order_quantity";
	private final String PERIOD_DATE = "period_date";
	private final String TOTAL_SALES = "total_sales";
	private final String PROJECTED_INVENTORY_QUANTITY = "projected_inventory_quantity";
	private final String ORDER_QUANTITY = "pro_order_count";

	/**
	 * PRO_INFO is used at two levels: at the root of cache responses, and nested inside each order
	 * of a "search_pro_info" response.
	 */
	private final String PRO_INFO = "pro_info";
	private final String SEARCH_PRO_INFO = "search_pro_info";
	private final String ORDER_NO = "pro_order_num";
	private final String ORDER_CREATE_DATE = "pro_order_time";
	private final String PRO_NAME = "pro_name";
	private final String PRO_ARRIVAL_QUANTITY = "pro_stock_count";
	private final String PRO_ORDER_TOTAL = "pro_order_count";
	private final String PRO_ORDER_PRICE = "pro_order_price";
	private final String PRO_ORDER_STATUS = "pro_order_status";
	private final String PRO_ID = "pro_id";
	private final String ID = "id";

	/**
	 * Keys of the returns response. The per-product state is read from the plain key "status", not
	 * a prefixed one.
	 */
	private final String RETURNED_INFO = "returned_info";
	private final String RETURNED_NO = "pro_returned_num";
	private final String RETURNED_CREATE_DATE = "pro_returned_time";
	private final String PRO_RETURNED_INFO = "pro_returned_info";
	private final String PRO_RETURNED_QUANTITY = "pro_returned_count";
	private final String PRO_RETURNED_STATUS = "status";
	private final String PRO_RETURNED_REASON = "pro_returned_reason";

	/**
	 * Keys of each inventory row; several repeat values already used above, such as "pro_id",
	 * "pro_name" and "total_sales".
	 */
	private final String INVENTORY_INFO = "inventory_info";
	private final String INVENTORY_STOCK_COUNT = "stock_count";
	private final String INVENTORY_RETURNED_COUNT = "returned_count";
	private final String INVENTORY_REPORT_TIME = "report_time";
	private final String INVENTORY_PRO_ID = "pro_id";
	private final String INVENTORY_COUNT = "inventory_count";
	private final String INVENTORY_TOTAL_SALES = "total_sales";
	private final String INVENTORY_PRO_NAME = "pro_name";

	/**
	 * Passed to every PSSConfDB, PSSProductConfDB, OrderCacheDB and DictDB created by this class.
	 */
	private Context context = null;

	public ParsePSS(Context context) {
		this.context = context;
	}

	/**
	 * Parses the configuration response and replaces the stored configuration. The "conf" and
	 * "pro" sections are handled independently: a missing section leaves its table untouched. A
	 * JSONException escapes if data is not a JSON object or if a present key holds the wrong JSON
	 * type.
	 */
	public void pssconfig(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		if (PublicUtils.isValid(obj, CONF)) {
			JSONObject valueObj = obj.getJSONObject(CONF);
			// Built field by field from "conf". Keys that are absent or rejected by isValid are
			// not set.
			PSSConf pssConf = new PSSConf();

			if (PublicUtils.isValid(valueObj, PHONE_FUN)) {
				pssConf.setPhoneFun(valueObj.getString(PHONE_FUN));
			}

			if (PublicUtils.isValid(valueObj, CREATE_ORDER_START_TIME)) {
				pssConf.setCreateOrderStartTime(valueObj
						.getString(CREATE_ORDER_START_TIME));
			}

			if (PublicUtils.isValid(valueObj, CREATE_ORDER_END_TIME)) {
				pssConf.setCreateOrderEndTime(valueObj
						.getString(CREATE_ORDER_END_TIME));
			}

			if (PublicUtils.isValid(valueObj, SALES_START_TIME)) {
				pssConf.setSalesStartTime(valueObj.getString(SALES_START_TIME));
			}

			if (PublicUtils.isValid(valueObj, SALES_END_TIME)) {
				pssConf.setSalesEndTime(valueObj.getString(SALES_END_TIME));
			}

			if (PublicUtils.isValid(valueObj, RETURNED_START_TIME)) {
				pssConf.setReturnedStartTime(valueObj
						.getString(RETURNED_START_TIME));
			}

			if (PublicUtils.isValid(valueObj, RETURNED_END_TIME)) {
				pssConf.setReturnedEndTime(valueObj
						.getString(RETURNED_END_TIME));
			}
			
			if (PublicUtils.isValid(valueObj, RETURNED_REASON_DICT_TABLE)) {
				pssConf.setReturnedReasonDictTable(valueObj
						.getString(RETURNED_REASON_DICT_TABLE));
			}

			if (PublicUtils.isValid(valueObj, RETURNED_REASON_DICT_DATA_ID)) {
				pssConf.setReturnedReasonDictDataId(valueObj
						.getString(RETURNED_REASON_DICT_DATA_ID));
			}

			if (PublicUtils.isValid(valueObj, STOCKTAKE_DIFFER_DICT_TABLE)) {
				pssConf.setStocktakeDifferDictTable(valueObj
						.getString(STOCKTAKE_DIFFER_DICT_TABLE));
			}

			if (PublicUtils.isValid(valueObj, STOCKTAKE_DIFFER_DICT_DATA_ID)) {
				pssConf.setStocktakeDifferDictDataId(valueObj
						.getString(STOCKTAKE_DIFFER_DICT_DATA_ID));
			}

			if (PublicUtils.isValid(valueObj, ORDER_TIME_CONF)) {
				pssConf.setCreateOrderTimeConf(valueObj
						.getString(ORDER_TIME_CONF));
			}

			if (PublicUtils.isValid(valueObj, ORDER_TIME_WEEKLY)) {
				pssConf.setCreateOrderTimeWeekly(valueObj
						.getString(ORDER_TIME_WEEKLY));
			}
			
			if (PublicUtils.isValid(valueObj, SALES_TIME_CONF)) {
				pssConf.setSalesTimeConf(valueObj
						.getString(SALES_TIME_CONF));
			}

			if (PublicUtils.isValid(valueObj, SALES_TIME_WEEKLY)) {
				pssConf.setSalesTimeWeekly(valueObj
						.getString(SALES_TIME_WEEKLY));
			}

			if (PublicUtils.isValid(valueObj, RETURNED_TIME_CONF)) {
				pssConf.setReturnedTimeConf(valueObj
						.getString(RETURNED_TIME_CONF));
			}

			if (PublicUtils.isValid(valueObj, RETURNED_TIME_WEEKLY)) {
				pssConf.setReturnedTimeWeekly(valueObj
						.getString(RETURNED_TIME_WEEKLY));
			}
			
			if (PublicUtils.isValid(valueObj, IS_PRICE_EDIT)) {
				pssConf.setIsPriceEdit(valueObj
						.getString(IS_PRICE_EDIT));
			}
			
			if (PublicUtils.isValid(valueObj, ORDER_PRINT_STYLE)) {
				pssConf.setOrderPrintStyle(valueObj
						.getString(ORDER_PRINT_STYLE));
			}
			
			if (PublicUtils.isValid(valueObj, STOCK_PRINT_STYLE)) {
				pssConf.setStockPrintStyle(valueObj
						.getString(STOCK_PRINT_STYLE));
			}
			// The sort flag goes to setDictIsAsc and the sort column list goes to setDictOrderBy.
			// The same pairing is used for each product entry below.
			if (PublicUtils.isValid(valueObj, DICT_SORTS)) {
				pssConf.setDictIsAsc(valueObj
						.getString(DICT_SORTS));
			}
			if (PublicUtils.isValid(valueObj, DICT_SORTS_CLOS)) {
				pssConf.setDictOrderBy(valueObj
						.getString(DICT_SORTS_CLOS));
			}
			//插入到数据库	
			PSSConfDB pssConfDB = new PSSConfDB(context);
			// Deleting before inserting leaves only the configuration just parsed in the table.
			// getProReturnedList later reads it through findPSSConf.
			pssConfDB.delete();
			pssConfDB.insert(pssConf);
		}

		// Product configuration comes from a top-level "pro" array, separate from "conf".
		if (PublicUtils.isValid(obj, PRO)) {
			JSONArray proArr = obj.getJSONArray(PRO);
			int length = proArr.length();
			//插入到数据库
			PSSProductConfDB proConfDB = new PSSProductConfDB(context);
			// The delete runs before the loop, so a present but empty "pro" array clears all
			// stored product configurations and inserts none.
			proConfDB.delete();
			for (int i = 0; i < length; i++) {
				JSONObject proObj = proArr.getJSONObject(i);
				ProductConf productConf = new ProductConf();
				
				if (PublicUtils.isValid(proObj, DICT_TABLE)) {
					productConf.setDictTable(proObj.getString(DICT_TABLE));
				}
				
				if (PublicUtils.isValid(proObj, DICT_DATA_ID)) {
					productConf.setDictDataId(proObj.getString(DICT_DATA_ID));
				}
				
				if (PublicUtils.isValid(proObj, DICT_COLS)) {
					productConf.setDictCols(proObj.getString(DICT_COLS));
				}

				if (PublicUtils.isValid(proObj, NEXT)) {
					productConf.setNext(proObj.getString(NEXT));
				}

				if (PublicUtils.isValid(proObj, NAME)) {
					productConf.setName(proObj.getString(NAME));
				}
				if (PublicUtils.isValid(proObj, DICT_SORTS)) {
					productConf.setDictIsAsc(proObj.getString(DICT_SORTS));
				}
				if (PublicUtils.isValid(proObj, DICT_SORTS_CLOS)) {
					productConf.setDictOrderBy(proObj.getString(DICT_SORTS_CLOS));
				}

				// One insert per array element, in array order. A JSONException part-way through
				// leaves the rows inserted so far, after the table was already cleared.
				proConfDB.insert(productConf);
			}
		}
	}

	/**
	 * Parses the "pro_info" array into OrderCache objects and inserts each one into OrderCacheDB.
	 * Null or empty data returns an empty list without opening the database. Numbers are read with
	 * getString and then parsed, so 42 and "42" both give 42. A value such as "12.5" for an
	 * integer field raises NumberFormatException, which is not a JSONException.
	 */
	public List<OrderCache> getOrderCacheList(String data) throws JSONException {
		List<OrderCache> orderCacheList = new ArrayList<OrderCache>();
		if (!TextUtils.isEmpty(data)) {
			// Created once and reused for every row's insert.
			OrderCacheDB orderCacheDB = new OrderCacheDB(context);
			JSONObject rootObj = new JSONObject(data);
			if (PublicUtils.isValid(rootObj, PRO_INFO)) {
				JSONArray arr = rootObj.getJSONArray(PRO_INFO);
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = arr.getJSONObject(i);

					OrderCache orderCach = new OrderCache();

					if (PublicUtils.isValid(obj, ORDER_PRODUCT_ID)) {
						orderCach.setOrderProductId(Integer.parseInt(obj
								.getString(ORDER_PRODUCT_ID)));
					}
					if (PublicUtils.isValid(obj, ORDER_PRODUCT_NAME)) {
						orderCach.setOrderProductName(obj
								.getString(ORDER_PRODUCT_NAME));
					}
					// Read as a double, so "3.50" gives 3.5. Quantities below are read as longs
					// instead.
					if (PublicUtils.isValid(obj, UNIT_PRICE)) {
						orderCach.setUnitPrice(Double.parseDouble(obj
								.getString(UNIT_PRICE)));
					}
					if (PublicUtils.isValid(obj, AVAILABLE_ORDER_QUANTITY)) {
						orderCach.setAvailableOrderQuantity(Long
								.parseLong(obj
										.getString(AVAILABLE_ORDER_QUANTITY)));
					}
					if (PublicUtils.isValid(obj, AVAILABLE_ORDER_QUANTITY)) {
						orderCach.setAvailableOrderQuantity(Long
								.parseLong(obj
										.getString(AVAILABLE_ORDER_QUANTITY)));
					}
					if (PublicUtils.isValid(obj, PERIOD_DATE)) {
						orderCach.setPeriodDate(obj.getString(PERIOD_DATE));
					}
					if (PublicUtils.isValid(obj, TOTAL_SALES)) {
						orderCach.setTotalSales(Long.parseLong(obj
								.getString(TOTAL_SALES)));
					}
					if (PublicUtils.isValid(obj, PROJECTED_INVENTORY_QUANTITY)) {
						orderCach
								.setProjectedInventoryQuantity(Long.parseLong(obj
										.getString(PROJECTED_INVENTORY_QUANTITY)));
					}
					if (PublicUtils.isValid(obj, ORDER_QUANTITY)) {
						orderCach.setOrderQuantity(Long.parseLong(obj
								.getString(ORDER_QUANTITY)));
					}
					// Each row is added to the result and then inserted. Nothing is deleted
					// beforehand in this method.
					orderCacheList.add(orderCach);
					//插入到数据库
					orderCacheDB.insert(orderCach);
				}
			}
		}
		return orderCacheList;
	}
	
	/**
	 * Uses the same field mapping as getOrderCacheList, but only for the first element of
	 * "pro_info", and writes nothing to the database. Returns null when data is empty, "pro_info"
	 * is missing or invalid, or the array has no elements. Any further elements are ignored.
	 */
	public OrderCache getOrderCacheInfo(String data) throws JSONException {
		OrderCache orderCache = null;
		if (!TextUtils.isEmpty(data)) {
			JSONObject rootObj = new JSONObject(data);
			if (PublicUtils.isValid(rootObj, PRO_INFO)) {
				JSONArray arr = rootObj.getJSONArray(PRO_INFO);
				int length = arr.length();
				if (length > 0) {
						JSONObject obj = arr.getJSONObject(0);

						orderCache = new OrderCache();

						if (PublicUtils.isValid(obj, ORDER_PRODUCT_ID)) {
							orderCache.setOrderProductId(Integer.parseInt(obj
									.getString(ORDER_PRODUCT_ID)));
						}
						if (PublicUtils.isValid(obj, ORDER_PRODUCT_NAME)) {
							orderCache.setOrderProductName(obj
									.getString(ORDER_PRODUCT_NAME));
						}
						if (PublicUtils.isValid(obj, UNIT_PRICE)) {
							orderCache.setUnitPrice(Double.parseDouble(obj
									.getString(UNIT_PRICE)));
						}
						if (PublicUtils.isValid(obj, AVAILABLE_ORDER_QUANTITY)) {
							orderCache.setAvailableOrderQuantity(Long
									.parseLong(obj
											.getString(AVAILABLE_ORDER_QUANTITY)));
						}
						if (PublicUtils.isValid(obj, AVAILABLE_ORDER_QUANTITY)) {
							orderCache.setAvailableOrderQuantity(Long
									.parseLong(obj
											.getString(AVAILABLE_ORDER_QUANTITY)));
						}
						if (PublicUtils.isValid(obj, PERIOD_DATE)) {
							orderCache.setPeriodDate(obj.getString(PERIOD_DATE));
						}
						if (PublicUtils.isValid(obj, TOTAL_SALES)) {
							orderCache.setTotalSales(Long.parseLong(obj
									.getString(TOTAL_SALES)));
						}
						if (PublicUtils.isValid(obj, PROJECTED_INVENTORY_QUANTITY)) {
							orderCache
									.setProjectedInventoryQuantity(Long.parseLong(obj
											.getString(PROJECTED_INVENTORY_QUANTITY)));
						}
						if (PublicUtils.isValid(obj, ORDER_QUANTITY)) {
							orderCache.setOrderQuantity(Long.parseLong(obj
									.getString(ORDER_QUANTITY)));
						}
				}
			}
		}
		return orderCache;
	}

	/**
	 * Parses "search_pro_info" into Order objects, each with its nested "pro_info" items from
	 * getProList. Unlike the cache methods, data is not checked for emptiness first, so text that
	 * is not a JSON object makes the constructor throw JSONException. Presence of the root key is
	 * tested with has rather than isValid.
	 */
	public List<Order> getOrderList(String data) throws JSONException {
		List<Order> orderList = new ArrayList<Order>();
		JSONObject rootObj = new JSONObject(data);
		if (rootObj.has(SEARCH_PRO_INFO)) {
			JSONArray orderArr = rootObj.getJSONArray(SEARCH_PRO_INFO);
			int length = orderArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject orderObj = orderArr.getJSONObject(i);
				Order order = new Order();

				if (PublicUtils.isValid(orderObj, ORDER_NO)) {
					order.setOrderNo(orderObj.getString(ORDER_NO));
				}

				if (PublicUtils.isValid(orderObj, ORDER_CREATE_DATE)) {
					order.setDate(orderObj.getString(ORDER_CREATE_DATE));
				}

				// An order without a valid nested "pro_info" keeps whatever item list Order starts
				// with.
				if (PublicUtils.isValid(orderObj, PRO_INFO)) {
					List<OrderItem> itemList = getProList(orderObj
							.getJSONArray(PRO_INFO));
					order.setItems(itemList);
				}

				orderList.add(order);
			}
		}
		return orderList;
	}

	/**
	 * Maps each nested product to an OrderItem using org.json's typed getters. These also accept
	 * numeric strings: getInt on "3.7" truncates to 3, where the cache methods' Integer.parseInt
	 * would throw. The quantity ordered is read from "pro_order_count" and the arrival quantity
	 * from "pro_stock_count".
	 */
	private List<OrderItem> getProList(JSONArray proArr) throws JSONException {
		List<OrderItem> orderItemList = new ArrayList<OrderItem>();
		int length = proArr.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = proArr.getJSONObject(i);
			OrderItem orderItem = new OrderItem();
			if (PublicUtils.isValid(object, PRO_NAME)) {
				orderItem.setName(object.getString(PRO_NAME));
			}
			if (PublicUtils.isValid(object, PRO_ARRIVAL_QUANTITY)) {
				orderItem.setArrivalQuantity(object
						.getLong(PRO_ARRIVAL_QUANTITY));
			}
			if (PublicUtils.isValid(object, PRO_ORDER_PRICE)) {
				orderItem.setPrice(object.getDouble(PRO_ORDER_PRICE));
			}
			if (PublicUtils.isValid(object, PRO_ORDER_STATUS)) {
				orderItem.setState(object.getInt(PRO_ORDER_STATUS));
			}
			if (PublicUtils.isValid(object, PRO_ORDER_TOTAL)) {
				orderItem.setTotal(object.getLong(PRO_ORDER_TOTAL));
			}
			if (PublicUtils.isValid(object, PRO_ID)) {
				orderItem.setProductId(object.getInt(PRO_ID));
			}
			if (PublicUtils.isValid(object, ID)) {
				orderItem.setId(object.getInt(ID));
			}

			orderItemList.add(orderItem);
		}
		return orderItemList;
	}

	/**
	 * Mirrors getOrderList for returns. It reads "returned_info", takes the number and date from
	 * the returned-specific keys, and attaches nested "pro_returned_info" entries through
	 * setReturneds instead of setItems.
	 */
	public List<Order> getReturnedList(String data) throws JSONException {
		List<Order> orderList = new ArrayList<Order>();
		JSONObject rootObj = new JSONObject(data);
		if (rootObj.has(RETURNED_INFO)) {
			JSONArray orderArr = rootObj.getJSONArray(RETURNED_INFO);
			int length = orderArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject orderObj = orderArr.getJSONObject(i);
				Order order = new Order();

				if (PublicUtils.isValid(orderObj, RETURNED_NO)) {
					order.setOrderNo(orderObj.getString(RETURNED_NO));
				}

				if (PublicUtils.isValid(orderObj, RETURNED_CREATE_DATE)) {
					order.setDate(orderObj.getString(RETURNED_CREATE_DATE));
				}

				if (PublicUtils.isValid(orderObj, PRO_RETURNED_INFO)) {
					List<Returned> returnedList = getProReturnedList(orderObj
							.getJSONArray(PRO_RETURNED_INFO));
					order.setReturneds(returnedList);
				}

				orderList.add(order);
			}
		}
		return orderList;
	}

	/**
	 * Builds Returned entries; the reason is stored as a Dictionary looked up locally, not as the
	 * raw id.
	 */
	private List<Returned> getProReturnedList(JSONArray proArr)
			throws JSONException {
		List<Returned> returnedList = new ArrayList<Returned>();
		int length = proArr.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = proArr.getJSONObject(i);
			Returned returned = new Returned();
			if (PublicUtils.isValid(object, PRO_NAME)) {
				returned.setName(object.getString(PRO_NAME));
			}
			if (PublicUtils.isValid(object, PRO_RETURNED_QUANTITY)) {
				returned.setReturnedQuantity(object
						.getLong(PRO_RETURNED_QUANTITY));
			}
			if (PublicUtils.isValid(object, PRO_RETURNED_REASON)) {
				// The reason id is resolved against the dictionary table and data id saved by
				// pssconfig. The lookup therefore depends on that configuration having been stored
				// first. A new PSSConfDB and DictDB are created, and the configuration re-read,
				// for every entry that has a reason.
				String did = object.getString(PRO_RETURNED_REASON);
				PSSConfDB pssDB = new PSSConfDB(context);
				PSSConf pssConf = pssDB.findPSSConf();
				DictDB DA = new DictDB(context);
				Dictionary dict = DA.findDictListByTable(pssConf.getReturnedReasonDictTable(), pssConf.getReturnedReasonDictDataId(), did);
				returned.setReason(dict);
			}
			// Read from the plain "status" key through getInt, so a string such as "2" is also
			// accepted.
			if (PublicUtils.isValid(object, PRO_RETURNED_STATUS)) {
				returned.setState(object.getInt(PRO_RETURNED_STATUS));
			}

			if (PublicUtils.isValid(object, PRO_ID)) {
				returned.setProductId(object.getInt(PRO_ID));
			}

			if (PublicUtils.isValid(object, ID)) {
				returned.setId(object.getInt(ID));
			}
			returnedList.add(returned);
		}
		return returnedList;
	}

	/**
	 * Parses "inventory_info" into Inventory objects, reading quantities as longs and the product
	 * id as an int. A missing or invalid root key, or an empty array, gives an empty list. The
	 * input is not stored anywhere.
	 */
	public List<Inventory> getInventoryList(String data) throws JSONException {
		List<Inventory> inventoryList = new ArrayList<Inventory>();
		JSONObject obj = new JSONObject(data);
		if (PublicUtils.isValid(obj, INVENTORY_INFO)) {
			JSONArray array = obj.getJSONArray(INVENTORY_INFO);
			int length = array.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Inventory inventory = new Inventory();
					JSONObject jsonObject = array.getJSONObject(i);
					if (PublicUtils.isValid(jsonObject, INVENTORY_STOCK_COUNT)) {
						inventory.setStockCount(jsonObject
								.getLong(INVENTORY_STOCK_COUNT));
					}

					if (PublicUtils.isValid(jsonObject,
							INVENTORY_RETURNED_COUNT)) {
						inventory.setReturnedCount(jsonObject
								.getLong(INVENTORY_RETURNED_COUNT));
					}

					if (PublicUtils.isValid(jsonObject, INVENTORY_REPORT_TIME)) {
						inventory.setReportTime(jsonObject
								.getString(INVENTORY_REPORT_TIME));
					}

					if (PublicUtils.isValid(jsonObject, INVENTORY_PRO_ID)) {
						inventory.setProductId(jsonObject
								.getInt(INVENTORY_PRO_ID));
					}

					if (PublicUtils.isValid(jsonObject, INVENTORY_COUNT)) {
						inventory.setInventoryCount(jsonObject
								.getLong(INVENTORY_COUNT));
					}

					if (PublicUtils.isValid(jsonObject, INVENTORY_TOTAL_SALES)) {
						inventory.setTotalSales(jsonObject
								.getLong(INVENTORY_TOTAL_SALES));
					}

					if (PublicUtils.isValid(jsonObject, INVENTORY_PRO_NAME)) {
						inventory.setProductName(jsonObject
								.getString(INVENTORY_PRO_NAME));
					}

					// Entries are appended in array order even when no field was set, so the
					// result length always equals the array length.
					inventoryList.add(inventory);
				}
			}
		}

		return inventoryList;
	}
}
