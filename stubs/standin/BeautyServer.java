/*
 * Stand-in for the social app's server, http://server.example/Beauty/api.php/?m=<module>&a=<action>.
 * It is not that server's code: a frame on StandInServer that takes the app's two request forms
 * (a form post "content=<JSON>" from HttpPoster, a multipart post from ServerApi's uploads), hands
 * them to the call registered for m/a and answers {"data": <what the call returns>} on one line,
 * the form that ApiService parses. It keeps what is sent in memory: the accounts, the sessions and
 * the uploaded files (served back at /Beauty/upload/<n>).
 *
 * Each social part adds its calls in its own class: a static start() that calls
 * BeautyServer.register("m", "a", call) for each call, the class named in StandInServer.SERVERS.
 * BeautyAccounts holds the account, login and session calls.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BeautyServer {

	/** One call of the server: returns what goes under "data" (a JSONObject or JSONArray). */
	public interface Call {
		Object answer(Request request) throws Exception;
	}

	/** What the app sent: the JSON of a form post, or a multipart post's fields and files. */
	public static final class Request {
		/** The posted values; a multipart post's fields as strings. */
		public final JSONObject json;
		/** Multipart files: field name to the path they are served at ("/Beauty/upload/3.jpg"). */
		public final Map<String, String> files;

		Request(JSONObject json, Map<String, String> files) {
			this.json = json;
			this.files = files;
		}

		public String string(String key) {
			return json.optString(key, "");
		}

		public int integer(String key) {
			return json.optInt(key, 0);
		}

		/** The account of the request's session id ("sessionId" or "sessionid"), or null. */
		public JSONObject user() {
			String sid = json.has("sessionId") ? json.optString("sessionId") : json.optString("sessionid");
			return BeautyServer.userOfSession(sid);
		}
	}

	private static final Map<String, Call> CALLS = new ConcurrentHashMap<String, Call>();
	/** The accounts by uid; each holds its profile fields as the server sends them. */
	public static final Map<Integer, JSONObject> USERS = new ConcurrentHashMap<Integer, JSONObject>();
	private static final Map<String, Integer> SESSIONS = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<String, byte[]>();
	private static boolean started;
	/** While a test holds it, uploaded files are answered only once it lets go (a slow network). */
	public static final Object UPLOADS_HELD = new Object();

	private BeautyServer() {}

	public static synchronized void start() throws IOException {
		if (started) return;
		started = true;
		StandInServer.handle("/Beauty/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Answers m/a with call from now on. */
	public static void register(String m, String a, Call call) throws IOException {
		start();
		CALLS.put(m + "/" + a, call);
	}

	/** {"flag": flag, "msg": msg}: the answer of the calls that ApiService reads as a flag. */
	public static JSONObject flag(int flag, String msg) throws Exception {
		return new JSONObject().put("flag", flag).put("msg", msg);
	}

	/** The answer to a call whose session id is unknown. */
	public static JSONObject sessionOut() throws Exception {
		return new JSONObject().put("flag", -1).put("msg", "session_out");
	}

	/** Opens a session for the account uid; its id goes back as "Cookie:<id>". */
	public static String openSession(int uid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(sid, uid);
		return sid;
	}

	public static JSONObject userOfSession(String sid) {
		Integer uid = sid == null ? null : SESSIONS.get(sid);
		return uid == null ? null : USERS.get(uid);
	}

	public static void closeSessions(int uid) {
		SESSIONS.values().removeIf(u -> u == uid);
	}

	/** Keeps bytes as an uploaded file and returns the path it is served at. */
	public static String storeUpload(String name, byte[] bytes) {
		int dot = name.lastIndexOf('.');
		String path = "/Beauty/upload/" + (UPLOADS.size() + 1) + (dot < 0 ? "" : name.substring(dot));
		UPLOADS.put(path, bytes);
		return path;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] upload = UPLOADS.get(path);
		if (upload != null) {
			synchronized (UPLOADS_HELD) {
				StandInServer.respond(exchange, 200, "image/jpeg", upload);
			}
			return;
		}
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		Call call = CALLS.get(query.get("m") + "/" + query.get("a"));
		if (call == null) {
			StandInServer.respond(exchange, 404, "text/plain", ("no call " + query).getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Request request = request(exchange);
			Object data = call.answer(request);
			String body = new JSONObject().put("data", data == null ? JSONObject.NULL : data).toString();
			StandInServer.respond(exchange, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			StandInServer.respond(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static Request request(HttpExchange exchange) throws Exception {
		byte[] body = StandInServer.body(exchange);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> files = new LinkedHashMap<String, String>();
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
			return new Request(multipart(body, boundary, files), files);
		}
		String text = new String(body, StandardCharsets.UTF_8);
		if (text.startsWith("content=")) text = text.substring("content=".length());
		return new Request(text.trim().isEmpty() ? new JSONObject() : new JSONObject(text), files);
	}

	/** Parses the parts between "--boundary" lines: fields into the JSON, files into uploads. */
	private static JSONObject multipart(byte[] body, String boundary, Map<String, String> files) throws Exception {
		JSONObject json = new JSONObject();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) continue;
			if (filename != null) {
				files.put(name, storeUpload(filename, bytes));
			} else {
				json.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
		return json;
	}

	private static String attribute(String headers, String key) {
		String mark = "; " + key + "=\"";
		int at = headers.indexOf(mark);
		if (at < 0) return null;
		int start = at + mark.length();
		return headers.substring(start, headers.indexOf('"', start));
	}
}
