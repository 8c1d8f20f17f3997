/*
 * Stand-in for the order calls of the field-work server (see FieldServer). It is not that server's
 * code: it keeps each store's stock, orders, returns and sales, and the bar codes, in memory and
 * answers from them, in the formats that ParsePSS and the order screens read.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FieldOrders {
	/** Each store's stock by product id: {pro_id, pro_name, inventory_count, stock_count, returned_count, total_sales, report_time}. */
	public static final Map<String, Map<String, JSONObject>> STOCK = new ConcurrentHashMap<String, Map<String, JSONObject>>();
	/** Each store's orders: {pro_order_num, pro_order_time, pro_info: [{id, pro_id, pro_name, pro_order_count, pro_stock_count, pro_order_price, pro_order_status}]}. */
	public static final Map<String, JSONArray> ORDERS = new ConcurrentHashMap<String, JSONArray>();
	/** Each store's returns: {pro_returned_num, pro_returned_time, pro_returned_info: [{id, pro_id, pro_name, pro_returned_count, status}]}. */
	public static final Map<String, JSONArray> RETURNS = new ConcurrentHashMap<String, JSONArray>();
	/** The products' bar codes: code -> product id (the product dictionary's did). */
	public static final Map<String, String> BARCODES = new ConcurrentHashMap<String, String>();

	/** What each form record (patch id) of a payment list costs, in fen. */
	public static final Map<String, Long> BILLS = new ConcurrentHashMap<String, Long>();

	private FieldOrders() {}

	public static void reset() {
		STOCK.clear();
		ORDERS.clear();
		RETURNS.clear();
		BARCODES.clear();
		BILLS.clear();
	}

	private static Map<String, JSONObject> stock(String storeId) {
		Map<String, JSONObject> stock = STOCK.get(storeId);
		if (stock == null) {
			stock = new ConcurrentHashMap<String, JSONObject>();
			STOCK.put(storeId, stock);
		}
		return stock;
	}

	/** The stock line of a product of the store, made when it has none. */
	private static JSONObject product(String storeId, String proId, String name) throws JSONException {
		JSONObject p = stock(storeId).get(proId);
		if (p == null) {
			p = new JSONObject().put("pro_id", Integer.parseInt(proId)).put("pro_name", name).put("inventory_count", 0)
					.put("stock_count", 0).put("returned_count", 0).put("total_sales", 0);
			stock(storeId).put(proId, p);
		}
		return p;
	}

	private static long number(JSONObject o, String key) {
		return o.optLong(key);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	private static JSONArray of(Map<String, JSONArray> map, String storeId) {
		JSONArray list = map.get(storeId);
		return list == null ? new JSONArray() : list;
	}

	public static void start() throws Exception {
		FieldServer.register("UrlPSSInventory", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				return FieldServer.ok(new JSONObject().put("inventory_info", new JSONArray(stock(r.param("storeId")).values())));
			}
		});
		// A stock taking: the counted stock starts the product's count again.
		FieldServer.register("UrlPSSOrderInventorySave", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				JSONObject p = product(r.param("storeid"), r.param("proid"), r.param("productname"));
				p.put("inventory_count", Long.parseLong(r.param("total"))).put("stock_count", 0).put("returned_count", 0)
						.put("total_sales", 0).put("report_time", now());
				return FieldServer.result("0000");
			}
		});
		FieldServer.register("UrlPSSSearchOrder", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				String storeId = r.param("storeid");
				return FieldServer.ok(new JSONObject().put("search_pro_info", of(ORDERS, storeId))
						.put("returned_info", of(RETURNS, storeId)));
			}
		});
		// Cancels a line of an order (its status becomes 90, cancelled).
		FieldServer.register("UrlPSSOrderCancel", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				JSONArray orders = of(ORDERS, r.param("storeid"));
				for (int i = 0; i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					JSONArray items = order.getJSONArray("pro_info");
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						if (order.getString("pro_order_num").equals(r.param("orderid")) && item.getString("id").equals(r.param("id"))) {
							item.put("pro_order_status", 90);
							return FieldServer.result("0000");
						}
					}
				}
				return FieldServer.result("0002");
			}
		});
		// Goods received (and returned) of an order: the arrivals go to the order's lines and the stock.
		FieldServer.register("UrlPSSOrderStockSave", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				String storeId = r.param("storeid");
				JSONArray lines = new JSONArray(r.param("proinfo"));
				JSONArray returned = new JSONArray();
				JSONArray orders = of(ORDERS, storeId);
				for (int k = 0; k < lines.length(); k++) {
					JSONObject line = lines.getJSONObject(k);
					long count = Long.parseLong(line.getString("stockcount"));
					long back = Long.parseLong(line.optString("returnedcount", "0"));
					JSONObject p = product(storeId, line.getString("proid"), line.getString("productname"));
					p.put("stock_count", number(p, "stock_count") + count).put("returned_count", number(p, "returned_count") + back);
					for (int i = 0; i < orders.length(); i++) {
						JSONObject order = orders.getJSONObject(i);
						JSONArray items = order.getJSONArray("pro_info");
						for (int j = 0; order.getString("pro_order_num").equals(r.param("orderid")) && j < items.length(); j++) {
							JSONObject item = items.getJSONObject(j);
							if (item.getString("id").equals(line.getString("id"))) {
								item.put("pro_stock_count", number(item, "pro_stock_count") + count);
							}
						}
					}
					if (back > 0) {
						returned.put(new JSONObject().put("id", line.getString("id")).put("pro_id", line.getString("proid"))
								.put("pro_name", line.getString("productname")).put("pro_returned_count", back).put("status", 1));
					}
				}
				if (returned.length() > 0) {
					JSONArray returns = of(RETURNS, storeId);
					returns.put(new JSONObject().put("pro_returned_num", r.param("orderid")).put("pro_returned_time", now())
							.put("pro_returned_info", returned));
					RETURNS.put(storeId, returns);
				}
				return FieldServer.result("0000");
			}
		});
		// Sales reported: they go to the products' sold counts.
		FieldServer.register("UrlPSSOrderSalesSave", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				JSONArray lines = new JSONArray(r.param("proinfo"));
				for (int k = 0; k < lines.length(); k++) {
					JSONObject line = lines.getJSONObject(k);
					JSONObject p = product(r.param("storeid"), line.getString("proid"), line.getString("productname"));
					p.put("total_sales", number(p, "total_sales") + Long.parseLong(line.getString("salesvolume")));
				}
				return FieldServer.result("0000");
			}
		});
		// The pay order of the records chosen in a payment list ("[{moduleId:..,patchId:..}, ...]"):
		// its number and the sum of their bills, in fen, as the pay plug-in's XML.
		FieldServer.register("getUrlPayInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				JSONArray items = new JSONArray(r.param("payInfo"));
				long fen = 0;
				StringBuilder id = new StringBuilder("P");
				for (int i = 0; i < items.length(); i++) {
					String patch = items.getJSONObject(i).getString("patchId");
					Long bill = BILLS.get(patch);
					fen += bill == null ? 0 : bill;
					id.append(patch);
				}
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><order id=\"" + id + "\"/><transAmount>"
						+ String.format(Locale.US, "%012d", fen) + "</transAmount></upomp>";
			}
		});
		// The product of a scanned bar code; a code it doesn't know gives no product id.
		FieldServer.register("queryOrderProductInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request r) throws Exception {
				String productId = BARCODES.get(r.param("code"));
				return FieldServer.ok(new JSONObject().put("order_product_id", productId == null ? "" : productId));
			}
		});
	}
}
