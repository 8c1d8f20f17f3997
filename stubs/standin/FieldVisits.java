/*
 * Stand-in for the field-work server's calls that the visits part makes (on FieldServer). Not
 * that server's code: it works on FieldServer's stores, in memory. getUrlNearbyStore finds the
 * stores that match a nearby search (the fields of the search as store keys, and a distance in
 * metres from "lon,lat"); doStoreAddressInfo keeps a store's position and address;
 * getUrlDeleteStore keeps a store taken off a visit route (DELETED). Each refuses ("0002") a phone
 * number it doesn't know.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public final class FieldVisits {
	/** The stores taken off a route: the parameters sent, with the sender's "userid" added. */
	public static final JSONArray DELETED = new JSONArray();

	private FieldVisits() {}

	public static synchronized void start() throws IOException {
		FieldServer.register("getUrlNearbyStore", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONObject search = new JSONObject(request.param("searchParam").isEmpty() ? "{}" : request.param("searchParam"));
				JSONArray data = new JSONArray();
				for (int i = 0; i < FieldServer.stores.length(); i++) {
					JSONObject store = FieldServer.stores.getJSONObject(i);
					if (matches(store, search) && near(store, request.param("distance"), request.param("lonlat"))) {
						data.put(record(store));
					}
				}
				return FieldServer.ok(new JSONObject().put("data", data));
			}
		});
		FieldServer.register("doStoreAddressInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONObject store = store(request.param("storeid"));
				if (store == null) {
					return FieldServer.result("0001");
				}
				store.put("storelon", request.param("lon")).put("storelat", request.param("lat"))
						.put("address", request.param("address"));
				return FieldServer.result("0000");
			}
		});
		FieldServer.register("getUrlDeleteStore", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				if (user == null) {
					return FieldServer.result("0002");
				}
				synchronized (DELETED) {
					DELETED.put(new JSONObject(request.params).put("userid", user.opt("userid")));
				}
				return FieldServer.result("0000");
			}
		});
	}

	static JSONObject store(String storeId) throws Exception {
		for (int i = 0; i < FieldServer.stores.length(); i++) {
			JSONObject store = FieldServer.stores.getJSONObject(i);
			if (store.optString("storeid").equals(storeId)) {
				return store;
			}
		}
		return null;
	}

	/** Each key of search (key, key_from, key_to) against the store's key of that name. */
	private static boolean matches(JSONObject store, JSONObject search) {
		for (Iterator<String> keys = search.keys(); keys.hasNext();) {
			String key = keys.next();
			String value = search.optString(key);
			if (key.endsWith("_from")) {
				if (compare(store.optString(key.substring(0, key.length() - 5)), value) < 0) return false;
			} else if (key.endsWith("_to")) {
				if (compare(store.optString(key.substring(0, key.length() - 3)), value) > 0) return false;
			} else if (!store.optString(key).contains(value)) {
				return false;
			}
		}
		return true;
	}

	private static int compare(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/** Within distance metres of "lon,lat"; any store when no distance is asked. */
	private static boolean near(JSONObject store, String distance, String lonLat) {
		if (distance.isEmpty()) {
			return true;
		}
		if (lonLat.isEmpty() || store.optString("storelon").isEmpty() || store.optString("storelat").isEmpty()) {
			return false;
		}
		String[] here = lonLat.split(",");
		double lat1 = Math.toRadians(Double.parseDouble(here[1]));
		double lat2 = Math.toRadians(store.optDouble("storelat"));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(store.optDouble("storelon") - Double.parseDouble(here[0]));
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= Double.parseDouble(distance);
	}

	/**
	 * A store as the app reads it: [code, storeid, "code~$$name~$$lon~$$lat~$$address~$$contacts",
	 * then "label~$$value" for each key of the store's "info"].
	 */
	private static JSONArray record(JSONObject store) throws Exception {
		String sep = "~$$";
		JSONArray record = new JSONArray().put(store.opt("code")).put(store.getInt("storeid"))
				.put(store.optString("code") + sep + store.optString("storename") + sep + store.optString("storelon")
						+ sep + store.optString("storelat") + sep + store.optString("address") + sep
						+ store.optString("contacts"));
		JSONObject info = store.optJSONObject("info");
		if (info != null) {
			for (Iterator<String> keys = info.keys(); keys.hasNext();) {
				String label = keys.next();
				record.put(label + sep + info.optString(label));
			}
		}
		return record;
	}
}
