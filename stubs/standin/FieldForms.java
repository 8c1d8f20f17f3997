/*
 * Stand-in for the field-work server's calls that the forms part makes (on FieldServer): the
 * location batches that the submit manager sends, the forms sent (getUrlSubmit) with their photos
 * (getUrlPhoto), the search of a module's saved records (getUrlReplenish) and the big-data choices
 * (radioDpdwSqlParamInfo, radioDpdwSqlDataInfo). Not that server's
 * code: it keeps each point sent by a known user, in memory, and refuses ("0002") a phone number
 * it doesn't know; a form sent becomes a record of its module (its controls' values by control id,
 * with storeid, planid, wayid), or replaces the record of the same patchid, and gets a record id
 * (taskid); a photo is kept under its name in FieldServer.FILES; the records of each module
 * (RECORDS, by taskid) are searched by the values of the conditions sent (a field's value must
 * contain the condition's) and answered a page (CACHEROWS) at a time; a big-data choice (SQL_DATA,
 * by its control's default value) names the parameters its query takes, and its rows ({key,
 * value}) are those whose value contains the search text (parameter "5") and whose other fields
 * equal the parameters sent, a page (CACHEROWS, counted from 0) at a time.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FieldForms {
	/** The location points received, each with the sender's "userid" added. */
	public static final JSONArray LOCATIONS = new JSONArray();
	/** The saved records of each module, by its id (taskid). */
	public static final Map<String, List<JSONObject>> RECORDS = new ConcurrentHashMap<String, List<JSONObject>>();
	public static final int CACHEROWS = 20;
	/** The big-data choices by their control's default value: {"sqlparam": "5,1", "rows": [{"key", "value", ...}]}. */
	public static final Map<String, JSONObject> SQL_DATA = new ConcurrentHashMap<String, JSONObject>();
	private static final java.util.Set<String> NOT_CONDITIONS = new java.util.HashSet<String>(
			java.util.Arrays.asList("taskid", "type", "page", "storeid", "linkCtrlId", "phoneno"));

	/** What a sent form carries besides its values. */
	private static final java.util.Set<String> NOT_VALUES = new java.util.HashSet<String>(
			java.util.Arrays.asList("taskid", "phoneno", "apkversion"));
	private static final java.util.concurrent.atomic.AtomicInteger RECORD_IDS = new java.util.concurrent.atomic.AtomicInteger(1000);

	private FieldForms() {}

	public static synchronized void start() throws IOException {
		FieldServer.Call locations = new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				if (user == null) {
					return FieldServer.result("0002");
				}
				JSONArray points = new JSONArray(request.param("data"));
				synchronized (LOCATIONS) {
					for (int i = 0; i < points.length(); i++) {
						LOCATIONS.put(points.getJSONObject(i).put("userid", user.opt("userid")));
					}
				}
				return FieldServer.ok(new JSONObject());
			}
		};
		FieldServer.register("getUrlLocationInfo2", locations);
		FieldServer.register("getUrlAttendanceLocationInfo", locations);
		FieldServer.register("getUrlSubmit", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONObject record = null;
				List<JSONObject> records = RECORDS.get(request.param("taskid"));
				for (int i = 0; records != null && i < records.size(); i++) {
					if (records.get(i).optString("patchid").equals(request.param("patchid"))) {
						record = records.get(i);
					}
				}
				if (record == null) {
					record = new JSONObject().put("taskid", String.valueOf(RECORD_IDS.incrementAndGet()));
					addRecord(request.param("taskid"), record);
				}
				for (Map.Entry<String, String> value : request.params.entrySet()) {
					if (!NOT_VALUES.contains(value.getKey())) {
						record.put(value.getKey(), value.getValue());
					}
				}
				return FieldServer.ok(new JSONObject());
			}
		});
		StandInServer.handle("/grirms/getUrlPhoto.do", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
				Map<String, String> query = StandInServer.params(exchange);
				Map<String, byte[]> parts = Multipart.parts(exchange);
				String reply;
				if (FieldServer.USERS.get(query.get("phoneno")) == null || parts == null || !parts.containsKey("IMAGE")) {
					reply = "{\"resultcode\":\"0002\"}";
				} else {
					FieldServer.FILES.put(new String(parts.get("name"), "UTF-8"), parts.get("IMAGE"));
					reply = "{\"resultcode\":\"0000\"}";
				}
				StandInServer.respond(exchange, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
			}
		});
		FieldServer.register("radioDpdwSqlParamInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject sql = SQL_DATA.get(request.param("defaultData"));
				if (request.user() == null || sql == null) {
					return FieldServer.result(request.user() == null ? "0002" : "0001");
				}
				return FieldServer.ok(new JSONObject().put("sqlparam", sql.optString("sqlparam")));
			}
		});
		FieldServer.register("radioDpdwSqlDataInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject sql = SQL_DATA.get(request.param("defaultData"));
				if (request.user() == null || sql == null) {
					return FieldServer.result(request.user() == null ? "0002" : "0001");
				}
				JSONObject given = request.param("sqlparam").isEmpty() ? new JSONObject() : new JSONObject(request.param("sqlparam"));
				JSONArray rows = sql.getJSONArray("rows");
				JSONArray found = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					boolean matches = true;
					for (Iterator<String> keys = given.keys(); keys.hasNext();) {
						String key = keys.next();
						matches &= "5".equals(key) ? row.optString("value").contains(given.getString(key))
								: !row.has(key) || row.optString(key).equals(given.getString(key));
					}
					if (matches) {
						found.put(row);
					}
				}
				int page = Integer.parseInt(request.param("page"));
				JSONArray data = new JSONArray();
				for (int i = page * CACHEROWS; i < Math.min(found.length(), (page + 1) * CACHEROWS); i++) {
					data.put(found.get(i));
				}
				return FieldServer.ok(new JSONObject().put("sqldata", data.toString()));
			}
		});
		FieldServer.register("getUrlReplenish", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				List<JSONObject> records = RECORDS.get(request.param("taskid"));
				JSONArray found = new JSONArray();
				if (records != null) {
					for (JSONObject record : records) {
						if (matches(record, request.params)) {
							found.put(record);
						}
					}
				}
				int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * CACHEROWS; i < Math.min(found.length(), page * CACHEROWS); i++) {
					data.put(found.get(i));
				}
				return FieldServer.ok(new JSONObject().put("total", String.valueOf(found.length()))
						.put("cacherows", String.valueOf(CACHEROWS)).put("data", data));
			}
		});
	}

	/** Adds a saved record to module taskid. */
	public static void addRecord(String taskid, JSONObject record) {
		List<JSONObject> records = RECORDS.get(taskid);
		if (records == null) {
			records = new CopyOnWriteArrayList<JSONObject>();
			RECORDS.put(taskid, records);
		}
		records.add(record);
	}

	private static boolean matches(JSONObject record, Map<String, String> params) {
		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> condition = it.next();
			if (NOT_CONDITIONS.contains(condition.getKey())) {
				continue;
			}
			if (!record.optString(condition.getKey()).contains(condition.getValue())) {
				return false;
			}
		}
		return true;
	}
}
