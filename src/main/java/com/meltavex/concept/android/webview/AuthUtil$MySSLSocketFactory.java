/*
 * Apache HttpClient SSL socket factory whose sockets come from a TLS SSLContext that has
 * AuthUtil$MySSLSocketFactory$1 as its only trust manager. The truststore is handed to the
 * superclass, but both createSocket overrides use sslContext's socket factory instead.
 */
package com.meltavex.concept.android.webview;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** SSL socket factory that creates its sockets from its own TLS context. */
class AuthUtil$MySSLSocketFactory extends SSLSocketFactory {
	/**
	 * Created in the field initializer, before the constructor body calls init, so a missing TLS
	 * provider surfaces as the constructor's NoSuchAlgorithmException.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public AuthUtil$MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Install the trust manager
		sslContext.init(null, new TrustManager[] { new AuthUtil$MySSLSocketFactory$1(this) }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over a socket that is already connected; with autoClose true, closing the TLS
		// socket also closes socket.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
