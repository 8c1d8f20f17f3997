/*
 * The host's part for the stand-ins' https (StandInServer's HttpsServer, the JDK's own TLS). The JDK
 * reads its TLS key-exchange groups once, when it first makes a TLS engine, through the security
 * providers of that moment; under Robolectric that is Conscrypt, which refuses the binary-field
 * curves among them, so the JDK's TLS broke for the rest of the run (ExceptionInInitializerError on
 * the server's thread, the client left waiting on its handshake). On a phone no JDK server runs.
 * This listener (surefire's configuration) makes one engine at the start of the run, before
 * Robolectric installs Conscrypt.
 */
package host;

import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class JsseBeforeConscrypt extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		SSLContext.getDefault().createSSLEngine();
	}
}
