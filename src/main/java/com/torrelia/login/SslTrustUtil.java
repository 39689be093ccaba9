/*
 * Replaces the process-wide default SSL socket factory of HttpsURLConnection with one whose trust
 * manager hands every certificate check to the platform's default X509TrustManager.
 * useDefaultTrustChecks is the entry point: it builds a fresh SSLContext and installs it. The
 * change affects each HttpsURLConnection created afterwards that does not set its own factory.
 * Hostname verification is left unchanged.
 */
package com.torrelia.login;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SslTrustUtil {

    private static void installDefaultTrust() throws KeyManagementException, NoSuchAlgorithmException {

        TrustManager[] trustManagers = new TrustManager[]{
                new TrustAllManager()
        };
        // null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider choose one.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, null);
        // Static and global, so it takes effect for later connections across the whole process,
        // not just one client.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * 使用系统默认的证书与host校验
     */
    static void useDefaultTrustChecks() throws KeyManagementException, NoSuchAlgorithmException {
        installDefaultTrust();
    }

    static class TrustAllManager implements TrustManager, X509TrustManager {
        /**
         * Rebuilt on every call: a TrustManagerFactory initialized with a null KeyStore loads the
         * system's default trust store, and the first X509TrustManager it yields is returned.
         */
        private static X509TrustManager defaultManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Lookup errors are wrapped so that callers see only CertificateException.
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // If no default manager can be obtained, an empty issuer list is reported instead
                // of throwing.
                return new X509Certificate[0];
            }
        }

        public void checkServerTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
            // 检查服务器的合法性，交由系统默认校验。
            defaultManager().checkServerTrusted(certs, authType);
        }

        public void checkClientTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
            // Client certificates are likewise judged by the default manager.
            defaultManager().checkClientTrusted(certs, authType);
        }
    }

}
