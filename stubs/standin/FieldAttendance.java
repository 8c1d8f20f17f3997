/*
 * Stand-in for the field-work server's attendance calls (on FieldServer): to-do counts, attendance
 * records, work plans with their assessments, and work summaries. Not that server's code: it keeps
 * what tests and the app give it, in memory, answers from it, and refuses ("0002") a phone number
 * it doesn't know.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FieldAttendance {
	/** The to-do counts of each user by phone number ([{menuName, stateName, todoNum}]). */
	public static final Map<String, JSONArray> TODOS = new ConcurrentHashMap<String, JSONArray>();
	/** The attendance records, each with the fields of an Attendance and the user's "userId". */
	public static final List<JSONObject> RECORDS = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** The plans: plan_id, user_id, user_code, plan_type, plan_date, start_date, end_date, plan_title, detail and assess. */
	public static final List<JSONObject> PLANS = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** The work summaries: id, user_id, plan_id, sum_date, sum_marks, isAduit, audit_status, ... */
	public static final List<JSONObject> SUMMARIES = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Records a page of the attendance search holds. */
	static final int PAGE = 20;
	private static int nextPlanId = 1000;

	private FieldAttendance() {}

	public static synchronized void start() throws IOException {
		FieldServer.register("queryTodoUserInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONArray todo = TODOS.get(request.param("phoneno"));
				JSONObject reply = new JSONObject();
				if (todo != null && todo.length() > 0) {
					reply.put("todo", todo.toString());
				}
				return FieldServer.ok(reply);
			}
		});
		FieldServer.register("getUrlSearcheAttendance", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				return FieldServer.ok(new JSONObject().put("data", searchRecords(request)));
			}
		});
		FieldServer.register("queryWorkPlan", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONArray planData = new JSONArray(), detail = new JSONArray(), assess = new JSONArray();
				for (JSONObject plan : snapshot(PLANS)) {
					if (plan.optString("user_id").equals(request.param("userId")) && plan.optString("plan_type").equals(request.param("type"))
							&& plan.optString("start_date").startsWith(request.param("fromTime"))) {
						JSONObject data = new JSONObject(plan.toString());
						data.remove("detail");
						data.remove("assess");
						planData.put(data);
						copy(plan, "detail", detail);
						copy(plan, "assess", assess);
					}
				}
				return FieldServer.ok(new JSONObject().put("planData", planData).put("detail", detail).put("assess", assess));
			}
		});
		FieldServer.register("saveWorkPlan", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				if (user == null) {
					return FieldServer.result("0002");
				}
				JSONObject work = new JSONObject(request.param("work"));
				JSONObject plan = find(PLANS, "plan_id", work.optInt("plan_id"));
				if (plan == null) {
					plan = new JSONObject().put("plan_id", ++nextPlanId).put("user_id", user.optString("userid"))
							.put("user_code", user.optString("userid")).put("assess", new JSONArray());
					PLANS.add(plan);
				}
				for (String key : new String[] { "plan_type", "plan_date", "start_date", "end_date", "plan_title" }) {
					plan.put(key, work.optString(key));
				}
				JSONArray detail = work.optJSONArray("detail");
				for (int i = 0; detail != null && i < detail.length(); i++) {
					detail.getJSONObject(i).put("plan_id", plan.getInt("plan_id"));
				}
				plan.put("detail", detail == null ? new JSONArray() : detail);
				return FieldServer.ok(new JSONObject().put("plan_id", plan.getInt("plan_id")));
			}
		});
		FieldServer.register("saveWorkAssess", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				JSONObject plan = find(PLANS, "plan_id", Integer.parseInt(request.param("planId")));
				if (user == null || plan == null) {
					return FieldServer.result("0002");
				}
				plan.getJSONArray("assess").put(new JSONObject().put("plan_id", plan.getInt("plan_id"))
						.put("user_id", user.optString("userid")).put("user_name", user.optString("username")).put("marks", request.param("marks")));
				return FieldServer.ok(new JSONObject());
			}
		});
		FieldServer.register("queryWorkSum", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				String date = request.param("fromTime");
				JSONArray days = new JSONArray();
				JSONObject reply = new JSONObject();
				for (JSONObject sum : snapshot(SUMMARIES)) {
					if (sum.optString("user_id").equals(request.param("userId"))) {
						if (date.length() >= 7 && sum.optString("sum_date").startsWith(date.substring(0, 7))) {
							days.put(sum.optString("sum_date"));
						}
						if (sum.optString("sum_date").equals(date)) {
							reply.put("sumData", sum);
						}
					}
				}
				return FieldServer.ok(reply.put("list", days));
			}
		});
		FieldServer.register("saveSumAssess", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				JSONObject sum = find(SUMMARIES, "id", Integer.parseInt(request.param("workId")));
				if (user == null || sum == null) {
					return FieldServer.result("0002");
				}
				sum.put("audit_status", "1").put("audit_marks", request.param("marks")).put("audit_user_name", user.optString("username"));
				return FieldServer.ok(new JSONObject());
			}
		});
	}

	/** Forgets all data. */
	public static synchronized void reset() {
		TODOS.clear();
		RECORDS.clear();
		PLANS.clear();
		SUMMARIES.clear();
	}

	/**
	 * The records of the search, newest check-in first: of "userId" if given, created from
	 * "startTime" to "endTime" if given, and checked in before "page" (the last check-in a page
	 * showed) if given; a page at most.
	 */
	static JSONArray searchRecords(FieldServer.Request request) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : snapshot(RECORDS)) {
			String created = record.optString("createTime");
			String in = record.optString("inTime");
			if ((request.param("userId").isEmpty() || request.param("userId").equals(record.optString("userId")))
					&& (request.param("startTime").isEmpty() || created.compareTo(request.param("startTime")) >= 0)
					&& (request.param("endTime").isEmpty() || created.compareTo(request.param("endTime") + "~") <= 0)
					&& (request.param("page").isEmpty() || in.compareTo(request.param("page")) < 0)) {
				found.add(record);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("inTime").compareTo(a.optString("inTime"));
			}
		});
		JSONArray page = new JSONArray();
		for (int i = 0; i < found.size() && i < PAGE; i++) {
			page.put(found.get(i));
		}
		return page;
	}

	private static List<JSONObject> snapshot(List<JSONObject> list) {
		synchronized (list) {
			return new ArrayList<JSONObject>(list);
		}
	}

	private static JSONObject find(List<JSONObject> list, String key, int id) {
		for (JSONObject o : snapshot(list)) {
			if (o.optInt(key) == id) {
				return o;
			}
		}
		return null;
	}

	private static void copy(JSONObject plan, String key, JSONArray into) {
		JSONArray items = plan.optJSONArray(key);
		for (int i = 0; items != null && i < items.length(); i++) {
			into.put(items.opt(i));
		}
	}
}
