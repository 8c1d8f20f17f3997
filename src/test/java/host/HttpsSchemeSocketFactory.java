/*
 * The host's part for https through Apache's HttpClient under Robolectric. The sandbox takes
 * org.apache.http.conn.ssl.SSLSocketFactory from android-all (Android's own, an old-style
 * LayeredSocketFactory), where httpclient 4.5 asks for its SchemeSocketFactory: every https request
 * of a DefaultHttpClient threw IncompatibleClassChangeError before it reached a server. On a phone,
 * Android's HttpClient has no such clash. The shadow of getSocketFactory() (robolectric.properties)
 * hands httpclient this factory: Android's own, which also answers to the interface httpclient calls.
 */
package host;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class HttpsSchemeSocketFactory extends SSLSocketFactory implements SchemeLayeredSocketFactory {

	public HttpsSchemeSocketFactory() {
		super(HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return createSocket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
		return connectSocket(socket, remote.getHostName(), remote.getPort(), local == null ? null : local.getAddress(),
				local == null ? 0 : local.getPort(), params);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
		return createSocket(socket, host, port, true);
	}

	/** Robolectric's shadow of android-all's SSLSocketFactory: its default factory is the one above. */
	@Implements(value = SSLSocketFactory.class, isInAndroidSdk = false)
	public static class ShadowSSLSocketFactory {
		@Implementation
		protected static SSLSocketFactory getSocketFactory() {
			return new HttpsSchemeSocketFactory();
		}
	}
}
