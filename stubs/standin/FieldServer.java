/*
 * Stand-in for the field-work app's server, http://server.example/grirms/<call>.do (the address of
 * the string resource field_server_url). It is not that server's code: a frame on StandInServer
 * that hands each GET or form post to the call registered under its name, with the query's and
 * the form's parameters, and answers the JSON text the call returns. It keeps its data in memory:
 * the company's configuration (the init config's keys: "menu", "mod", "basefunc", "dict", ...),
 * its users by phone number (the app's "phoneno"), its organisation units and its stores, and the
 * files it serves at /grirms/files/<name> (company files, style images, updates).
 *
 * Each field-work part adds its calls in its own class: a static start() that calls
 * FieldServer.register("call", call) for each call (the path /grirms/call.do), the class named in
 * StandInServer.SERVERS. FieldAccounts holds the init, login, org, user, store and menu calls.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FieldServer {

	/** One call of the server: the JSON text of its reply. */
	public interface Call {
		String answer(Request request) throws Exception;
	}

	/** What the app sent. */
	public static final class Request {
		/** The query's and the form's parameters. */
		public final Map<String, String> params;

		Request(Map<String, String> params) {
			this.params = params;
		}

		public String param(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		/** The user of the request's phone number ("phoneno"), or null. */
		public JSONObject user() {
			return USERS.get(param("phoneno"));
		}
	}

	private static final Map<String, Call> CALLS = new ConcurrentHashMap<String, Call>();
	/** The users by phone number, each with the fields the init config gives a user (userid, username, orgid, roleid, rolename, ...). */
	public static final Map<String, JSONObject> USERS = new ConcurrentHashMap<String, JSONObject>();
	/** The company's configuration, sent with every init: its keys are the init config's. */
	public static JSONObject company = new JSONObject();
	/** The organisation units ({orgid, orgname, parentid, orglevel, code}). */
	public static JSONArray orgs = new JSONArray();
	/** The stores ({storeid, storename, orgid, storelon, storelat, code}). */
	public static JSONArray stores = new JSONArray();
	/** The files served at /grirms/files/<name>. */
	public static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
	private static boolean started;

	private FieldServer() {}

	public static synchronized void start() throws IOException {
		if (started) return;
		started = true;
		StandInServer.handle("/grirms/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Serves /grirms/name.do with call. */
	public static void register(String name, Call call) throws IOException {
		start();
		CALLS.put(name, call);
	}

	/** Forgets all data (the calls stay). */
	public static synchronized void reset() {
		USERS.clear();
		FILES.clear();
		company = new JSONObject();
		orgs = new JSONArray();
		stores = new JSONArray();
	}

	/** A reply with resultcode "0000" and the values of data. */
	public static String ok(JSONObject data) throws JSONException {
		return data.put("resultcode", "0000").toString();
	}

	/** A reply with resultcode code and nothing else. */
	public static String result(String code) throws JSONException {
		return new JSONObject().put("resultcode", code).toString();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/grirms/files/")) {
			byte[] file = FILES.get(path.substring("/grirms/files/".length()));
			if (file == null) {
				StandInServer.respond(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
			} else {
				StandInServer.respond(exchange, 200, "application/octet-stream", file);
			}
			return;
		}
		String name = path.substring("/grirms/".length()).replaceAll("\\.do$", "");
		Call call = CALLS.get(name);
		if (call == null) {
			StandInServer.respond(exchange, 404, "text/plain; charset=utf-8", ("no call " + name).getBytes("UTF-8"));
			return;
		}
		try {
			String reply = call.answer(new Request(StandInServer.params(exchange)));
			StandInServer.respond(exchange, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
		} catch (Exception e) {
			StandInServer.respond(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
		}
	}
}
