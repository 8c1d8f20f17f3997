/*
 * Stand-in for the camera app's servers: the stats server (stats.example: start-time stats and user
 * feedback, form posts to /userstatnew/...), the update server (downloads.example: /zuimei/update
 * answers the latest release as JSON, /zuimei/<file> serves its apk) and the app download behind
 * the web zone's recommended list (/channel/getUrl), and the lucky-draw server (server.example:
 * /draw/register.php answers "8" for a new user, /draw/adddraw.php "1" for a new entry and "8" for
 * a number already entered in that draw). It is not their code: it stores what is posted and
 * serves the releases and files put in it, and keeps the addresses asked of the update server and
 * the app download with their scheme (ASKED).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraAppServers {

	/** Each start-time stat and each feedback post, as its form fields. */
	public static final List<Map<String, String>> STARTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final List<Map<String, String>> COMMENTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Each address asked for on the update server and the app download, as scheme://host/path?query. */
	public static final List<String> ASKED = Collections.synchronizedList(new ArrayList<String>());
	/** Files served by path (no query): the apks. */
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
	/** The draw server's users, and each draw's entered mobile numbers ("from/mobile"). */
	public static final Set<String> DRAW_USERS = Collections.synchronizedSet(new HashSet<String>());
	public static final Set<String> DRAW_ENTRIES = Collections.synchronizedSet(new HashSet<String>());
	private static volatile int releaseCode = 0;
	private static volatile String releaseName = "";

	private CameraAppServers() {}

	public static void start() throws IOException {
		StandInServer.handle("/userstatnew/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> form = StandInServer.params(exchange);
				if (path.endsWith("/comments.php")) {
					COMMENTS.add(form);
				} else if (path.endsWith("/starttimekeycount.php")) {
					STARTS.add(form);
				} else {
					StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				StandInServer.respond(exchange, "1");
			}
		});
		StandInServer.handle("/zuimei/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				asked(exchange);
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/zuimei/update")) {
					String json = "{\"versionCode\":" + releaseCode + ",\"versionName\":\"" + releaseName
							+ "\",\"url\":\"https://downloads.example/zuimei/zuimei-" + releaseName + ".apk\"}";
					StandInServer.respond(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
				} else {
					serveFile(exchange, path);
				}
			}
		});
		StandInServer.handle("/draw/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> form = StandInServer.params(exchange);
				if (path.equals("/draw/register.php")) {
					StandInServer.respond(exchange, DRAW_USERS.add(form.get("username")) ? "8" : "0");
				} else if (path.equals("/draw/adddraw.php") && DRAW_USERS.contains(form.get("username"))) {
					StandInServer.respond(exchange, DRAW_ENTRIES.add(form.get("from") + "/" + form.get("mobile")) ? "1" : "8");
				} else {
					StandInServer.respond(exchange, "0");
				}
			}
		});
		StandInServer.handle("/channel/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				asked(exchange);
				serveFile(exchange, exchange.getRequestURI().getPath());
			}
		});
	}

	/** Puts a release on the update server: its version and its apk. */
	public static void release(int versionCode, String versionName, byte[] apk) {
		FILES.put("/zuimei/zuimei-" + versionName + ".apk", apk);
		releaseName = versionName;
		releaseCode = versionCode;
	}

	/** Puts a file for download at path; null takes it away. */
	public static void putFile(String path, byte[] content) {
		if (content == null) FILES.remove(path);
		else FILES.put(path, content);
	}

	private static void asked(HttpExchange exchange) {
		ASKED.add((exchange instanceof HttpsExchange ? "https://" : "http://")
				+ exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
	}

	private static void serveFile(HttpExchange exchange, String path) throws IOException {
		byte[] content = FILES.get(path);
		if (content == null) {
			StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
		} else {
			StandInServer.respond(exchange, 200, "application/vnd.android.package-archive", content);
		}
	}
}
