/*
 * Stand-in for the servers of the weibo networks that the share screens post to: the Sina weibo
 * (api.weibo.com: token sign-in, statuses/upload.json and update.json, users/show.json,
 * friendships/friends.json: the stand-in user's friends put in by addSinaFriend; the token check
 * www.sina.com.cn/account/verify_credentials.json, which answers a token's seconds left) and the
 * Renren REST server (api.renren.com/restserver.do: photos.upload, users.getInfo; its sign-in page
 * graph.renren.com/oauth/authorize; its token call graph.renren.com/oauth/token, which gives the app
 * that names itself a token of its own, for the launcher's token check). It is not their code. The
 * sign-in pages hand a new token to one stand-in user at once (no password is asked); the API calls
 * need a token they issued, and keep each post, which later calls and the tests read back.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeiboServer {

	/** One post kept by a network: its text and the bytes of its picture (null without one). */
	public static final class Post {
		public final String user;
		public final String text;
		public final byte[] picture;

		Post(String user, String text, byte[] picture) {
			this.user = user;
			this.text = text;
			this.picture = picture;
		}
	}

	public static final String SINA_USER = "1904178193";
	public static final String SINA_NAME = "Camera friend";
	public static final String RENREN_USER = "227004345";
	public static final String RENREN_NAME = "Renren friend";

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> TOKENS = Collections.synchronizedMap(new HashMap<String, String>());
	/** When each Sina token runs out (the sign-in page says 86400 s). */
	private static final Map<String, Long> EXPIRES = Collections.synchronizedMap(new HashMap<String, Long>());
	private static final Map<String, List<Post>> POSTS = new HashMap<String, List<Post>>();
	/** The Sina stand-in user's friends, as friendships/friends.json lists them. */
	private static final List<String> SINA_FRIENDS = Collections.synchronizedList(new ArrayList<String>());

	private WeiboServer() {}

	public static void start() throws IOException {
		StandInServer.handle("/oauth2/authorize", exchange -> {
			Map<String, String> p = StandInServer.params(exchange);
			String token = issue(SINA_USER, 32);
			EXPIRES.put(token, System.currentTimeMillis() + 86400 * 1000L);
			redirect(exchange, p.get("redirect_uri") + "#access_token=" + token
					+ "&expires_in=86400&remind_in=86400&uid=" + SINA_USER);
		});
		StandInServer.handle("/2/", WeiboServer::sina);
		StandInServer.handle("/account/verify_credentials.json", WeiboServer::sina);
		StandInServer.handle("/oauth/authorize", exchange -> {
			Map<String, String> p = StandInServer.params(exchange);
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.startsWith("huaban.com")) {
				HuabanServer.authorize(exchange, p);
				return;
			}
			redirect(exchange, p.get("redirect_uri") + "#access_token="
					+ URLEncoder.encode(issue(RENREN_USER, 72), "UTF-8") + "&expires_in=2592000");
		});
		StandInServer.handle("/restserver.do", WeiboServer::renren);
		StandInServer.handle("/oauth/token", exchange -> {
			Map<String, String> p = StandInServer.params(exchange);
			if (!"client_credentials".equals(p.get("grant_type")) || p.get("client_id") == null || p.get("client_secret") == null) {
				json(exchange, 400, "{\"error\":\"invalid_request\"}");
				return;
			}
			json(exchange, 200, "{\"access_token\":" + quote(token(p.get("client_id"), 72)) + ",\"expires_in\":2592000}");
		});
	}

	/** Makes a Sina user (id, screen name, description) a friend of the stand-in user. */
	public static void addSinaFriend(String id, String screenName, String description) {
		SINA_FRIENDS.add("{\"id\":" + quote(id) + ",\"screen_name\":" + quote(screenName) + ",\"description\":"
				+ quote(description) + ",\"profile_image_url\":\"http://avatars.example/" + id + ".png\"}");
	}

	/** The posts that a network ("sina", "renren") keeps, oldest first. */
	public static synchronized List<Post> posts(String network) {
		List<Post> list = POSTS.get(network);
		return list == null ? new ArrayList<Post>() : new ArrayList<Post>(list);
	}

	static synchronized int keep(String network, Post post) {
		List<Post> list = POSTS.get(network);
		if (list == null) POSTS.put(network, list = new ArrayList<Post>());
		list.add(post);
		return list.size();
	}

	private static String issue(String user, int length) {
		String token = token(user, length);
		TOKENS.put(token, user);
		return token;
	}

	/** A new token of the given owner; an app's token is no user's, so the API calls refuse it. */
	private static String token(String owner, int length) {
		StringBuilder sb = new StringBuilder(owner).append('.');
		while (sb.length() < length) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		return sb.toString();
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		StandInServer.respond(exchange, 302, "text/plain", new byte[0]);
	}

	private static void sina(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = Multipart.parts(exchange);
		Map<String, String> p = parts == null ? StandInServer.params(exchange) : Multipart.texts(parts);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("OAuth2 ") ? auth.substring(7) : p.get("access_token");
		String user = token == null ? null : TOKENS.get(token);
		if (user == null) {
			json(exchange, 401, "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
			return;
		}
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/statuses/upload.json") || path.endsWith("/statuses/update.json")) {
			String status = p.get("status");
			if (status == null || status.isEmpty()) {
				json(exchange, 400, "{\"error\":\"content is null!\",\"error_code\":20008}");
				return;
			}
			int id = keep("sina", new Post(user, status, parts == null ? null : parts.get("pic")));
			json(exchange, 200, "{\"id\":" + id + ",\"text\":" + quote(status) + ",\"uid\":\"" + user
					+ "\",\"screen_name\":" + quote(SINA_NAME) + ",\"user\":{\"id\":\"" + user
					+ "\",\"screen_name\":" + quote(SINA_NAME) + "}}");
		} else if (path.endsWith("/friendships/friends.json")) {
			json(exchange, 200, "{\"users\":[" + String.join(",", new ArrayList<String>(SINA_FRIENDS)) + "]}");
		} else if (path.endsWith("/account/verify_credentials.json") && EXPIRES.containsKey(token)) {
			json(exchange, 200, "{\"expire_in\":" + (EXPIRES.get(token) - System.currentTimeMillis()) / 1000 + "}");
		} else if (path.endsWith("/users/show.json")) {
			json(exchange, 200, "{\"id\":\"" + user + "\",\"screen_name\":" + quote(SINA_NAME)
					+ ",\"name\":" + quote(SINA_NAME) + "}");
		} else {
			json(exchange, 404, "{\"error\":\"no such call\",\"error_code\":10014}");
		}
	}

	private static void renren(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = Multipart.parts(exchange);
		Map<String, String> p = parts == null ? StandInServer.params(exchange) : Multipart.texts(parts);
		String token = p.get("access_token");
		String user = token == null ? null : TOKENS.get(token);
		if (user == null) {
			json(exchange, 200, "{\"error_code\":2002,\"error_msg\":\"invalid access_token\"}");
		} else if ("photos.upload".equals(p.get("method")) && parts != null && parts.get("upload") != null) {
			int pid = keep("renren", new Post(user, p.get("caption"), parts.get("upload")));
			json(exchange, 200, "{\"pid\":" + pid + ",\"aid\":" + (1000 + pid) + ",\"caption\":"
					+ quote(p.get("caption")) + "}");
		} else if ("users.getInfo".equals(p.get("method"))) {
			json(exchange, 200, "[{\"uid\":\"" + user + "\",\"name\":" + quote(RENREN_NAME)
					+ ",\"tinyurl\":\"http://avatars.example/" + user + "_tiny.png\",\"headurl\":"
					+ "\"http://avatars.example/" + user + "_head.png\"}]");
		} else {
			json(exchange, 200, "{\"error_code\":3,\"error_msg\":\"unknown method\"}");
		}
	}

	static void json(HttpExchange exchange, int status, String body) throws IOException {
		StandInServer.respond(exchange, status, "application/json; charset=utf-8", body.getBytes("UTF-8"));
	}

	static String quote(String s) {
		return s == null ? "null" : org.json.JSONObject.quote(s);
	}
}
