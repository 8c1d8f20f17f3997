/*
 * Stand-in for the game-centre server that the vendor's client (com.privaria.easyplay.service.
 * EasyPlayService) and the game screens call: its catalogue, advertisements, activities, players
 * and the pictures and packages it serves. It is not the vendor's server. It keeps in memory what
 * is published or sent to it and answers from that, in the JSON that EasyPlayService reads:
 *
 *   POST /easyplay/publish?kind=app|ad|activity  body: the application's or activity's JSON
 *   GET  /easyplay/ads, /recommend?id=, /top?period=day|week|total, /activities, /activity?id=
 *   GET  /easyplay/user?imei=   POST /easyplay/user, /login, /record (form fields)
 *   PUT then GET  /easyplay/files/..., /store/pic1.5/..., /app/pic1.5/..., /pic1.5/...
 *
 * Lists take offset and limit. An application's JSON has packageName, appName, downloadUrl, icon,
 * size, description, pics and lists (the recommendation lists it is on); an activity's has id,
 * title, content, startTime and endTime (ms), appIcon, activityType, pics, prizes and app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameCentreServer {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, List<Long>> downloads = new HashMap<String, List<Long>>();
	private static final Set<String> ads = new LinkedHashSet<String>();
	private static final Map<Integer, JSONObject> activities = new LinkedHashMap<Integer, JSONObject>();
	private static final Map<Integer, Set<String>> attendees = new HashMap<Integer, Set<String>>();
	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private GameCentreServer() {}

	/** Starts serving, with an empty store. */
	public static synchronized void start() throws IOException {
		apps.clear();
		downloads.clear();
		ads.clear();
		activities.clear();
		attendees.clear();
		users.clear();
		files.clear();
		StandInServer.handle("/easyplay/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String call = exchange.getRequestURI().getPath().substring("/easyplay/".length());
					synchronized (GameCentreServer.class) {
						String answer = answer(call, exchange);
						if (answer == null) {
							StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
						} else {
							StandInServer.respond(exchange, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
						}
					}
				} catch (JSONException | RuntimeException e) {
					StandInServer.respond(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		HttpHandler fileHandler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				synchronized (GameCentreServer.class) {
					if (!"GET".equals(exchange.getRequestMethod())) {
						files.put(path, StandInServer.body(exchange));
						StandInServer.respond(exchange, "stored");
						return;
					}
					byte[] file = files.get(path);
					if (file == null) {
						StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
						return;
					}
					for (JSONObject app : apps.values()) {
						if (app.optString("downloadUrl").endsWith(path)) {
							downloads.get(app.optString("packageName")).add(System.currentTimeMillis());
						}
					}
					StandInServer.respond(exchange, 200, "application/octet-stream", file);
				}
			}
		};
		for (String path : new String[] { "/easyplay/files/", "/store/pic1.5/", "/app/pic1.5/", "/pic1.5/" }) {
			StandInServer.handle(path, fileHandler);
		}
	}

	private static String answer(String call, HttpExchange exchange) throws IOException, JSONException {
		Map<String, String> params = "publish".equals(call) ? null : StandInServer.params(exchange);
		if ("publish".equals(call)) {
			String kind = exchange.getRequestURI().getQuery();
			JSONObject json = new JSONObject(new String(StandInServer.body(exchange), "UTF-8"));
			if ("kind=activity".equals(kind)) {
				int id = json.optInt("id", activities.size() + 1);
				activities.put(id, json.put("id", id));
				attendees.put(id, new LinkedHashSet<String>());
				return json.toString();
			}
			String name = json.getString("packageName");
			apps.put(name, json);
			if (!downloads.containsKey(name)) downloads.put(name, new ArrayList<Long>());
			if ("kind=ad".equals(kind)) ads.add(name);
			return json.toString();
		}
		int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
		int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : Integer.MAX_VALUE;
		if ("ads".equals(call)) {
			JSONArray list = new JSONArray();
			for (String name : ads) list.put(new JSONObject().put("application", apps.get(name)));
			return new JSONObject().put("ads", list).toString();
		}
		if ("recommend".equals(call)) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject app : apps.values()) {
				JSONArray lists = app.optJSONArray("lists");
				for (int i = 0; lists != null && i < lists.length(); i++) {
					if (params.get("id").equals(lists.getString(i))) list.add(app);
				}
			}
			return page("apps", list, offset, limit);
		}
		if ("top".equals(call)) {
			String period = params.get("period");
			final long since = "day".equals(period) ? System.currentTimeMillis() - DAY
					: "week".equals(period) ? System.currentTimeMillis() - 7 * DAY : 0;
			List<JSONObject> list = new ArrayList<JSONObject>(apps.values());
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return count(b.optString("packageName"), since) - count(a.optString("packageName"), since);
				}
			});
			return page("apps", list, offset, limit);
		}
		if ("activities".equals(call)) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject activity : activities.values()) {
				if (activity.getLong("endTime") > System.currentTimeMillis()) list.add(activity);
			}
			return page("activities", list, offset, limit);
		}
		if ("activity".equals(call)) {
			JSONObject activity = activities.get(Integer.valueOf(params.get("id")));
			return activity == null ? null : activity.toString();
		}
		if ("record".equals(call)) {
			Integer id = Integer.valueOf(params.get("activityId"));
			if (!activities.containsKey(id)) return null;
			attendees.get(id).add(params.get("imei"));
			activities.get(id).put("attendPersonNum", attendees.get(id).size());
			return "";
		}
		String imei = "login".equals(call) ? params.get("name") : params.get("imei");
		JSONObject user = users.get(imei);
		if (user == null) {
			user = new JSONObject().put("imei", imei).put("id", users.size() + 1);
			users.put(imei, user);
		}
		if ("user".equals(call)) {
			if (params.containsKey("tel")) user.put("tel", params.get("tel"));
			return new JSONObject().put("imei", imei).put("tel", user.optString("tel", null)).toString();
		}
		if ("login".equals(call)) {
			String password = params.get("password");
			if (user.has("password") && !user.getString("password").equals(password)) return "";
			user.put("password", password);
			return String.valueOf(user.getInt("id"));
		}
		return null;
	}

	private static int count(String name, long since) {
		int n = 0;
		for (long time : downloads.get(name)) {
			if (time >= since) n++;
		}
		return n;
	}

	private static String page(String key, List<JSONObject> list, int offset, int limit) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = offset; i < list.size() && i - offset < limit; i++) array.put(list.get(i));
		return new JSONObject().put(key, array).toString();
	}
}
