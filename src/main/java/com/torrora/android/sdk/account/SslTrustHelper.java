/*
 * Installs process-wide defaults for HttpsURLConnection: a socket factory whose trust manager
 * delegates to the platform's default X.509 trust manager, and a host name verifier that delegates
 * to the verifier that was the default before the call. installHttpsDefaults is the only
 * non-private method. It installs the trust manager first and the verifier second, so if the first
 * step throws, neither default changes.
 */
package com.torrora.android.sdk.account;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper to install process-wide HTTPS defaults that check certificates and host names
 * with the platform's own rules.
 */
abstract class SslTrustHelper {

    private static void installTrustManager() throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager trustManager = new PlatformTrustManager(findPlatformTrustManager());
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = trustManager;

        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider use its default source.
        sslContext.init(null, trustManagers, null);
        // Only connections created after this call pick up the new default factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    // Looks up the platform's default X.509 trust manager
    private static X509TrustManager findPlatformTrustManager() throws KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // Returns the first X509TrustManager the factory offers; if there is none, the call fails
        // with KeyManagementException.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyManagementException("No X509TrustManager available");
    }

    /**
     * 使用系统的证书和域名校验
     */
    static void installHttpsDefaults() throws KeyManagementException, NoSuchAlgorithmException {
        // Captured before the default is replaced, so the wrapper calls the earlier verifier and
        // not itself.
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return platformVerifier.verify(hostname, session);
            }
        };

        installTrustManager();
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }

    /**
     * Passes each check and the issuer list straight to the platform manager, so certificate
     * decisions are exactly the platform's.
     */
    static class PlatformTrustManager implements TrustManager, X509TrustManager {
        private final X509TrustManager delegate;

        PlatformTrustManager(X509TrustManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
            delegate.checkServerTrusted(chain, type);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
            delegate.checkClientTrusted(chain, type);
        }
    }
}
