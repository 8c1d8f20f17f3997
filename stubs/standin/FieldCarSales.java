/*
 * Stand-in for the field-work server's car-sales calls (on FieldServer). Not that server's code: it
 * keeps, in memory, the loading records of each car and the contacts of each customer store, and
 * answers from them; a phone number it doesn't know is refused ("0002").
 * - queryLoadingInfo (phoneno, carId, storeId, storeName, page): the car's loading records, newest
 *   first, PAGE_SIZE a page: {"carSales": [{"carSalesNo", "storeName", "time", "amount",
 *   "unPayAmount", "arrears": [{"amount", "time"}], "products": [..]}]}.
 * - saveCarSalesInfo (phoneno, carId, carSalesNo, storeId, storeName, time, amount, payAmount,
 *   contactId, note, status, products: the JSON array of a record's products): a sale, kept as a
 *   record of the car whose unpaid rest (amount less payAmount) is its one arrears.
 * - queryOrderNewUserInfo (phoneno, storeId): the store's contacts, {"orderUser": [{"id",
 *   "user_name", "user_address", "user_phone1", ..}]}, or "orderUser": "" when it has none.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FieldCarSales {
	public static final int PAGE_SIZE = 10;
	/** The loading records by car id, oldest first. */
	public static final Map<String, JSONArray> LOADINGS = new ConcurrentHashMap<String, JSONArray>();
	/** The contacts by store id. */
	public static final Map<String, JSONArray> CONTACTS = new ConcurrentHashMap<String, JSONArray>();

	private FieldCarSales() {}

	public static synchronized void start() throws IOException {
		FieldServer.register("queryLoadingInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONArray all = LOADINGS.get(request.param("carId"));
				JSONArray page = new JSONArray();
				int first = (Integer.parseInt(request.param("page")) - 1) * PAGE_SIZE;
				for (int i = first; all != null && i < first + PAGE_SIZE && i < all.length(); i++) {
					page.put(all.get(all.length() - 1 - i));
				}
				return FieldServer.ok(new JSONObject().put("carSales", page));
			}
		});
		FieldServer.register("saveCarSalesInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				double amount = Double.parseDouble(request.param("amount"));
				double unPaid = Math.max(0, amount - Double.parseDouble(request.param("payAmount")));
				JSONArray arrears = new JSONArray();
				if (unPaid > 0) {
					arrears.put(new JSONObject().put("amount", unPaid).put("time", request.param("time")));
				}
				JSONObject record = new JSONObject(request.params).put("amount", amount).put("unPayAmount", unPaid)
						.put("arrears", arrears).put("products", new JSONArray(request.param("products")));
				LOADINGS.putIfAbsent(request.param("carId"), new JSONArray());
				JSONArray records = LOADINGS.get(request.param("carId"));
				synchronized (records) {
					records.put(record);
				}
				return FieldServer.ok(new JSONObject());
			}
		});
		FieldServer.register("queryOrderNewUserInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONArray contacts = CONTACTS.get(request.param("storeId"));
				return FieldServer.ok(new JSONObject().put("orderUser", contacts == null || contacts.length() == 0 ? "" : contacts));
			}
		});
	}

	/** Forgets all records and contacts. */
	public static void reset() {
		LOADINGS.clear();
		CONTACTS.clear();
	}
}
