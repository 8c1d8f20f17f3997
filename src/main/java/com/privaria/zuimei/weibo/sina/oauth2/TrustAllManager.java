/*
 * Provides an X509TrustManager that hands every check to the platform's default trust manager,
 * looked up afresh on each call. The client and server chain checks throw CertificateException
 * when the default rejects the chain or cannot be obtained. getAcceptedIssuers turns that failure
 * into an empty array.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    private OAuthManager.Listener listener = null;

    TrustAllManager(final OAuthManager.Listener listener) {
        this.listener = listener;
    }

    // Certificates are checked against the platform's default trust store
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        // Initialising the factory with a null KeyStore makes it load the system default trust
        // material. The first X509TrustManager it yields is used.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory failures are rethrown as CertificateException, so callers see one exception
            // type from the check methods.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // getAcceptedIssuers cannot throw, so a lookup failure reports no accepted issuers.
            return new X509Certificate[0];
        }
    }
}
