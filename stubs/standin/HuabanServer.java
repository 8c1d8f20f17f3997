/*
 * Stand-in for the Huaban server (api.huaban.com and the sign-in of huaban.com), which can't be
 * had here. It is not their code: the sign-in page hands an authorization code to one stand-in user
 * at once, /oauth/access_token/ swaps it for a bearer token, and the API calls that the client
 * library makes (users/me, a user's boards, creating a board, posting a pin with its picture) need
 * that token and answer from what was posted (a pin's picture: its type and size read from its bytes).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HuabanServer {
	public static final String USER_ID = "9931006";
	public static final String USER_NAME = "pin collector";

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> CODES = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> TOKENS = Collections.synchronizedMap(new HashMap<String, String>());
	private static final List<JSONObject> BOARDS = new ArrayList<JSONObject>();
	private static int lastId = 1000;

	private HuabanServer() {}

	public static void start() throws IOException {
		WeiboServer.start();
		StandInServer.handle("/oauth/access_token/", HuabanServer::token);
		StandInServer.handle("/users/", HuabanServer::users);
		StandInServer.handle("/boards/", HuabanServer::boards);
		StandInServer.handle("/pins/", HuabanServer::pins);
	}

	/** The boards as kept, with their pins (a copy). */
	public static JSONArray boards() {
		synchronized (BOARDS) {
			try {
				return new JSONArray(new JSONArray(BOARDS).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The sign-in page of huaban.com: redirects back with a code and the state it was given. */
	static void authorize(HttpExchange exchange, Map<String, String> p) throws IOException {
		String code = random();
		CODES.put(code, USER_ID);
		exchange.getResponseHeaders().set("Location", p.get("redirect_uri") + "?code=" + code + "&state=" + p.get("state"));
		StandInServer.respond(exchange, 302, "text/plain", new byte[0]);
	}

	private static String random() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}

	private static void token(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInServer.params(exchange);
		String user = p.get("code") == null ? null : CODES.remove(p.get("code"));
		if (user == null || !"authorization_code".equals(p.get("grant_type"))) {
			WeiboServer.json(exchange, 400, "{\"error\":\"invalid_grant\"}");
			return;
		}
		String token = random();
		TOKENS.put(token, user);
		WeiboServer.json(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\","
				+ "\"expires_in\":3600,\"refresh_token\":\"" + random() + "\"}");
	}

	/** The user of the bearer token, or null after answering 401. */
	private static String user(HttpExchange exchange) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String user = auth != null && auth.startsWith("bearer ") ? TOKENS.get(auth.substring(7)) : null;
		if (user == null) StandInServer.respond(exchange, 401, "text/plain", "Unauthorized".getBytes("UTF-8"));
		return user;
	}

	private static JSONObject userJson(String user) throws JSONException {
		synchronized (BOARDS) {
			return new JSONObject().put("user_id", user).put("username", USER_NAME).put("urlname", "pins")
					.put("board_count", BOARDS.size());
		}
	}

	private static void users(HttpExchange exchange) throws IOException {
		String user = user(exchange);
		if (user == null) return;
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/users/me")) {
				WeiboServer.json(exchange, 200, userJson(user).toString());
			} else if (path.equals("/users/" + user + "/boards/")) {
				int limit = Integer.parseInt(StandInServer.params(exchange).getOrDefault("limit", "100"));
				JSONArray boards = new JSONArray();
				synchronized (BOARDS) {
					for (int i = 0; i < BOARDS.size() && i < limit; i++) boards.put(BOARDS.get(i));
				}
				WeiboServer.json(exchange, 200, new JSONObject().put("boards", boards).toString());
			} else {
				WeiboServer.json(exchange, 200, "{\"err\":404,\"msg\":\"no such user\"}");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void boards(HttpExchange exchange) throws IOException {
		String user = user(exchange);
		if (user == null) return;
		String title = StandInServer.params(exchange).get("title");
		try {
			if (title == null || title.isEmpty()) {
				WeiboServer.json(exchange, 200, "{\"err\":400,\"msg\":\"title is empty\"}");
				return;
			}
			JSONObject board;
			synchronized (BOARDS) {
				board = new JSONObject().put("board_id", String.valueOf(++lastId)).put("title", title)
						.put("user_id", user).put("pin_count", 0).put("pins", new JSONArray());
				BOARDS.add(board);
			}
			WeiboServer.json(exchange, 200, new JSONObject().put("board", board).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** A pin's file: its size in bytes and, where they are a picture, its type and size as read from them. */
	private static JSONObject file(String key, byte[] file) throws JSONException, IOException {
		JSONObject json = new JSONObject().put("key", key).put("bytes", file == null ? 0 : file.length);
		if (file == null) return json;
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file));
		Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
		if (readers.hasNext()) {
			ImageReader reader = readers.next();
			reader.setInput(in);
			json.put("type", reader.getOriginatingProvider().getMIMETypes()[0]).put("width", reader.getWidth(0))
					.put("height", reader.getHeight(0));
			reader.dispose();
		}
		return json;
	}

	private static void pins(HttpExchange exchange) throws IOException {
		String user = user(exchange);
		if (user == null) return;
		Map<String, byte[]> parts = Multipart.parts(exchange);
		Map<String, String> p = parts == null ? StandInServer.params(exchange) : Multipart.texts(parts);
		try {
			synchronized (BOARDS) {
				for (JSONObject board : BOARDS) {
					if (board.getString("board_id").equals(p.get("board_id"))) {
						byte[] file = parts == null ? null : parts.get("file");
						String fileId = String.valueOf(++lastId);
						JSONObject pin = new JSONObject().put("pin_id", String.valueOf(++lastId))
								.put("board_id", p.get("board_id")).put("user_id", user).put("raw_text", p.get("text"))
								.put("via", p.get("via")).put("file_id", fileId)
								.put("file", file(fileId, file));
						board.getJSONArray("pins").put(pin);
						board.put("pin_count", board.getJSONArray("pins").length());
						WeiboServer.json(exchange, 200, new JSONObject().put("pin", pin).toString());
						return;
					}
				}
			}
			WeiboServer.json(exchange, 200, "{\"err\":404,\"msg\":\"board not found\"}");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
