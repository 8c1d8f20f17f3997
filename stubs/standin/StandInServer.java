/*
 * Stand-in for the servers that the code names by host name (server.example, downloads.example,
 * push.vendor.example, ...). It is not their code: one small HTTP server on port 80 of the address
 * that those names point at here (the JDK setting -Djdk.net.hosts.file, see src/test/resources/hosts),
 * to which each part's server stand-in adds the calls that the code makes. The same calls are
 * served over HTTPS on port 443, with the stand-ins' own test certificate (-Dstandin.keystore,
 * made by the build with keytool; the run trusts it through -Djavax.net.ssl.trustStore).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** The server stand-ins of the parts, each a class with a static start(); the launcher starts them all. */
	private static final String[] SERVERS = {
		"standin.CameraAppServers",
		"standin.GameCentreServer",
		"standin.LauncherAccounts",
		"standin.BeautyAccounts",
		"standin.BeautyFeeds",
		"standin.BeautyMe",
		"standin.BeautyPrivateMessages",
		"standin.BeautyUploads",
		"standin.FieldAccounts",
		"standin.FieldForms",
		"standin.FieldOrders",
		"standin.FieldAttendance",
		"standin.FieldCarSales",
		"standin.FieldVisits",
		"standin.MessagingServer",
		"standin.WeiboServer",
		"standin.HuabanServer",
		"standin.QuestionnaireServer",
		"standin.TencentWeiboServer",
	};

	private static HttpServer server;
	private static HttpsServer secure;

	private StandInServer() {}

	/** Starts the HTTP and HTTPS servers once, on the address that server.example resolves to. */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			InetAddress address = InetAddress.getByName("server.example");
			server = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("standin.port", 80)), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			secure = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("standin.https.port", 443)), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
			secure.setExecutor(Executors.newCachedThreadPool());
			secure.start();
		}
		return server;
	}

	/** TLS with the key and certificate of the keystore -Dstandin.keystore (password "standin"). */
	private static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Starts every part's server stand-in. */
	public static void startAll() throws Exception {
		start();
		for (String name : SERVERS) {
			Class.forName(name).getMethod("start").invoke(null);
		}
	}

	/** Serves path with handler over HTTP and HTTPS, in place of any handler it had. */
	public static synchronized void handle(String path, HttpHandler handler) throws IOException {
		start();
		for (HttpServer each : new HttpServer[] { server, secure }) {
			try {
				each.removeContext(path);
			} catch (IllegalArgumentException notThere) {
				// first registration
			}
			each.createContext(path, handler);
		}
	}

	/** The query's and, for a form post, the body's parameters. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body(exchange), "UTF-8"), params);
		}
		return params;
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void respond(HttpExchange exchange, String text) throws IOException {
		respond(exchange, 200, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
	}
}
