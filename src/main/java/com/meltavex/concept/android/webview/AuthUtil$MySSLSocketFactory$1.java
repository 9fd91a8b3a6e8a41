/*
 * Wraps the platform's default X509 trust manager for use in a TLS context. The constructor asks a
 * TrustManagerFactory for the default algorithm's managers and keeps the first one. The
 * server-side check and the issuer list are forwarded to that manager unchanged.
 */
package com.meltavex.concept.android.webview;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class AuthUtil$MySSLSocketFactory$1 implements X509TrustManager {

	private AuthUtil$MySSLSocketFactory factory;

	private final X509TrustManager defaultTrustManager;

	/** X509 trust manager that checks server certs against the platform's trusted CAs. */
	AuthUtil$MySSLSocketFactory$1(AuthUtil$MySSLSocketFactory factory) throws NoSuchAlgorithmException,
			KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The cast selects the init(KeyStore) overload, and a null key store makes the factory use
		// the system's default CA store.
		trustManagerFactory.init((KeyStore) null);
		defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		// No need to check the client
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A chain that fails the default validation throws CertificateException here, which ends
		// the handshake.
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
}
