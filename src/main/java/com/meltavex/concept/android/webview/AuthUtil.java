/*
 * Gets the cookies a web view needs for a logged-in user. getCookieStore first replays the saved
 * cookies against the login page and accepts them only on a 302 reply. Otherwise it logs in again
 * with the account and password held in Variables, and saves the new cookies on a 302. Each
 * request uses a fresh client whose parameters turn redirects off, so the 302 is seen instead of
 * being followed. The client's connection manager is shut down right after its single request.
 */
package com.meltavex.concept.android.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.renren_account_manager.Config;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/** Builds the web login cookies at the login page on the API server's host. */
public class AuthUtil {
	private static String TAG = "AuthUtil";
	private static final String SCHEME = "https";
	private static final String LOGIN_HOST = "login.social.example";
	private static final String LOGIN_PATH = "/mlogin/auth/login";
	private static final String LOGIN_DOMAIN = "login.social.example";
	private static final String LOGIN_URL_PATH = "/mlogin/auth/login";
	private static final String EMAIL_PARAM = "email";
	private static final String PASSWORD_PARAM = "password";
	private static final String PASSWORD_TYPE_PARAM = "password_type";
	private static final String FROM_PARAM = "from";
	private static final String REDIRECT_URL = "http://redirect_oauth_url.social.example";
	private static final String MD5_TYPE = "md5";

	/**
	 * Returns the saved or newly built store, or null when the login answers 200. Other login
	 * statuses and login network errors throw IOException. A ClientProtocolException from either
	 * request is rethrown wrapped in RuntimeException.
	 */
	public static CookieStore getCookieStore(Context context, long user_id) throws IOException {
		try {
			CookieStore cookieStore = AccountAuthInfo.getCookieStore(context, user_id);
			boolean storeValid = false;
			if (cookieStore != null) {
				// The builder percent-encodes the from value, so ':' and '/' in REDIRECT_URL
				// become %3A and %2F.
				String urlStr = Uri.parse(ServiceProvider.apiBaseUrl + LOGIN_PATH).buildUpon().appendQueryParameter(FROM_PARAM, REDIRECT_URL)
						.build().toString();
				HttpGet get = new HttpGet(urlStr);
				HttpClient client = createHttpClient(context);
				String beginMessage = "begin to verify cookie: " + urlStr;
				Config.initialize();
				HttpContext httpContext = new BasicHttpContext();
				// Binding the store to the context makes the request send its cookies and adds any
				// cookies the response sets to the same store.
				httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				try {
					// Execute the method.
					int statusCode = client.execute(get, httpContext).getStatusLine().getStatusCode();
					String accessMessage = "verify---access " + urlStr
							+ " successful, the response status code is " + statusCode;

					Config.initialize();

					// Redirects are off, so a 302 arrives here. Only a 302 marks the saved cookies
					// valid; any other status, such as 200, leads to a fresh login.
					if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
						Config.initialize();

						storeValid = true;
					}
				} catch (ClientProtocolException e) {
					throw new RuntimeException(e);
				} catch (IOException e) {
					// A network failure during the check is only printed, so the method falls
					// through to a fresh login.
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
			}

			if (!storeValid) {
				// The login is a GET whose query carries Variables.account, Variables.password and
				// password_type=md5, all read from shared static state at call time.
				String urlPostStr = Uri.parse(ServiceProvider.apiBaseUrl + LOGIN_PATH).buildUpon().appendQueryParameter(EMAIL_PARAM, Variables.account)
						.appendQueryParameter(PASSWORD_PARAM, Variables.password)
						.appendQueryParameter(PASSWORD_TYPE_PARAM, MD5_TYPE)
						.build().toString();

				HttpGet get = new HttpGet(urlPostStr);
				HttpClient client = createHttpClient(context);
				String beginMessage = "begin to build cookie: " + urlPostStr;
				Config.initialize();
				// A new empty store replaces any rejected one, so only cookies set by the login
				// response are kept.
				cookieStore = new BasicCookieStore();
				HttpContext httpContext = new BasicHttpContext();
				httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				int statusCode;
				try {
					statusCode = client.execute(get, httpContext).getStatusLine().getStatusCode();
				} catch (ClientProtocolException e) {
					throw new RuntimeException(e);
				} finally {
					client.getConnectionManager().shutdown();
				}
				String accessMessage = "build---access " + urlPostStr
						+ " successful, the response status code is " + statusCode;
				Config.initialize();
				switch (statusCode) {
				case HttpStatus.SC_OK:
					// On a 200 the caller gets null and nothing is saved.
					cookieStore = null;
					break;
				case HttpStatus.SC_MOVED_TEMPORARILY: {
					// 要将当前的user_id和cookie保存下来。
					AccountAuthInfo auth = new AccountAuthInfo();
					// On a 302 the account, user_id and new cookies are stored together through
					// AccountAuthInfo.save, and the same store is then returned.
					auth.setAccount(Variables.account);
					auth.setUserId(user_id);
					auth.setCookieStore(cookieStore);
					AccountAuthInfo.save(auth, context);
					break;
				}
				default:
					// Any other status, for example 403 or 500, throws an IOException with no
					// message.
					throw new IOException();

				}
			}
			return cookieStore;
		} catch (IOException e) {
			// the caller (the cookie task) marks the load failed
			throw e;
		}
	}

	/**
	 * Builds a new client on each call: plain http on port 80, and https on 443 through
	 * AuthUtil$MySSLSocketFactory. If building that factory throws anything, it falls back to the
	 * library's default SSL factory.
	 */
	private static HttpClient createHttpClient(Context mContext) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new AuthUtil$MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		}
		HttpParams params = createHttpParams();
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient dhc = new DefaultHttpClient(cm, params);
		// Retries a failed request up to 2 times, including requests that were already sent.
		dhc.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
		// Set proxy if necessary.
		HttpHost proxy = getProxyHost(mContext);
		if (proxy != null) {
			 dhc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			dhc.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		return dhc;
	}

	/**
	 * Both timeouts are 60 000 ms, and waiting for a pooled connection gives up after 20 000 ms.
	 * The pool allows 50 connections in total and 20 per route.
	 */
	private static HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		// getCookieStore depends on this: with redirects off, a 302 status is returned to it
		// instead of being followed.
		HttpClientParams.setRedirecting(params, false);
		ConnManagerParams.setMaxTotalConnections(params, 50);
		ConnManagerParams.setTimeout(params, 20000L);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
		return params;
	}

	/**
	 * Returns null for a null context, with no active network, or on Wi-Fi. On any other active
	 * network it uses the system default proxy host and port, still giving null when no default
	 * host is set.
	 */
	private static HttpHost getProxyHost(Context mContext) {
		HttpHost proxy = null;
		String proxyHost = null;
		int proxyPort = 0;
		// Get proxy host if needed
		if (mContext == null) {
			return null;
		}
		ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mCurrentNetworkInfo = connManager.getActiveNetworkInfo();
		if (mCurrentNetworkInfo != null
					&& mCurrentNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			 proxyHost = Proxy.getDefaultHost();
			 proxyPort = Proxy.getDefaultPort();
		}
		if (proxyHost != null) {
			proxy = new HttpHost(proxyHost, proxyPort);
		}
		return proxy;
	}

	/**
	 * Because T is erased, the cast is unchecked, so any Throwable, checked or not, is thrown
	 * without being declared. The RuntimeException return type only lets a caller write throw
	 * sneakyThrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
