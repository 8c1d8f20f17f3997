/*
 * Stand-in for the Tencent weibo server (open.t.qq.com), which can't be had here. It is not their
 * code: the OAuth 1.0 steps (request token, the sign-in page, which hands a verifier to one
 * stand-in user at once, access token), the user's profile, the friends the user follows (put in
 * by addFriend; friends/idollist, a page at a time) and posting text or a picture. The calls need a
 * token it issued; each post is kept (WeiboServer.posts("tencent")).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TencentWeiboServer {
	public static final String USER = "camera_fan";
	public static final String NICK = "Camera fan";

	private static final SecureRandom RANDOM = new SecureRandom();
	/** Request tokens by their verifier once signed in; access tokens by the user they are for. */
	private static final Map<String, String> REQUESTS = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> ACCESS = Collections.synchronizedMap(new HashMap<String, String>());
	/** The friends the stand-in user follows, as friends/idollist lists them. */
	private static final java.util.List<String> FRIENDS = Collections.synchronizedList(new java.util.ArrayList<String>());

	private TencentWeiboServer() {}

	/** Makes the user name (nick shown) a friend that the stand-in user follows. */
	public static void addFriend(String name, String nick) {
		FRIENDS.add("{\"openid\":\"" + name.hashCode() + "\",\"name\":" + WeiboServer.quote(name) + ",\"nick\":"
				+ WeiboServer.quote(nick) + ",\"head\":\"http://avatars.example/" + name + "\"}");
	}

	public static void start() throws IOException {
		StandInServer.handle("/cgi-bin/", TencentWeiboServer::oauth);
		StandInServer.handle("/api/", TencentWeiboServer::api);
	}

	private static String random() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}

	private static void oauth(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInServer.params(exchange);
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/request_token")) {
			String token = random();
			REQUESTS.put(token, p.get("oauth_callback"));
			StandInServer.respond(exchange, "oauth_token=" + token + "&oauth_token_secret=" + random());
		} else if (path.endsWith("/authorize") && REQUESTS.containsKey(p.get("oauth_token"))) {
			String verifier = String.valueOf(100000 + RANDOM.nextInt(900000));
			String callback = REQUESTS.put(p.get("oauth_token"), "verifier:" + verifier);
			exchange.getResponseHeaders().set("Location", callback + "?oauth_token=" + p.get("oauth_token")
					+ "&oauth_verifier=" + verifier);
			StandInServer.respond(exchange, 302, "text/plain", new byte[0]);
		} else if (path.endsWith("/access_token")
				&& ("verifier:" + p.get("oauth_verifier")).equals(REQUESTS.remove(p.get("oauth_token")))) {
			String token = random();
			ACCESS.put(token, USER);
			StandInServer.respond(exchange, "oauth_token=" + token + "&oauth_token_secret=" + random() + "&name=" + USER);
		} else {
			StandInServer.respond(exchange, 401, "text/plain", "invalid token".getBytes("UTF-8"));
		}
	}

	private static void api(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = Multipart.parts(exchange);
		Map<String, String> p = parts == null ? StandInServer.params(exchange) : Multipart.texts(parts);
		String token = p.containsKey("access_token") ? p.get("access_token") : p.get("oauth_token");
		String user = token == null ? null : ACCESS.get(token);
		String path = exchange.getRequestURI().getPath();
		if (user == null) {
			WeiboServer.json(exchange, 200, "{\"ret\":3,\"errcode\":1,\"msg\":\"check sign error\",\"data\":null}");
		} else if (path.endsWith("/user/info")) {
			WeiboServer.json(exchange, 200, "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"name\":\"" + USER + "\",\"openid\":\""
					+ Integer.toHexString(user.hashCode()).toUpperCase() + "\",\"nick\":"
					+ WeiboServer.quote(NICK) + ",\"head\":\"\"}}");
		} else if (path.endsWith("/friends/idollist")) {
			java.util.List<String> all = new java.util.ArrayList<String>(FRIENDS);
			int from = Math.min(all.size(), Integer.parseInt(p.get("startindex")));
			int to = Math.min(all.size(), from + Integer.parseInt(p.get("reqnum")));
			WeiboServer.json(exchange, 200, "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"info\":["
					+ String.join(",", all.subList(from, to)) + "]}}");
		} else if ((path.endsWith("/t/add") || path.endsWith("/t/add_pic")) && p.get("content") != null) {
			byte[] pic = parts == null ? null : parts.get("pic");
			int id = WeiboServer.keep("tencent", new WeiboServer.Post(user, p.get("content"), pic));
			WeiboServer.json(exchange, 200, "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\"}}");
		} else {
			WeiboServer.json(exchange, 200, "{\"ret\":1,\"errcode\":0,\"msg\":\"no such call\",\"data\":null}");
		}
	}
}
