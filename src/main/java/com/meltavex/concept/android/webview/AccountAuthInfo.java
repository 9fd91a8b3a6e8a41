/*
 * Each user's cookies are stored as one JSON array string, one object per cookie with name, value,
 * domain, path, version, secure and an optional expiry in epoch milliseconds. save writes that
 * string and getCookieStore rebuilds a BasicCookieStore from it. The account name is saved under
 * its own per-user key. save reads the fields directly, so the setters must be called before it.
 */
package com.meltavex.concept.android.webview;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web login cookies of one account, kept per user id in the "account_auth" preferences so
 * AuthUtil can reuse them instead of logging in to the web again.
 */
public class AccountAuthInfo {
	private static final String PREFS = "account_auth";

	private String account;
	private long userId;
	private CookieStore cookieStore;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * The cookies saved for the user, or null when none were saved.
	 */
	public static CookieStore getCookieStore(Context context, long userId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Keys are per user id, e.g. cookies_42 for user 42.
		String saved = prefs.getString("cookies_" + userId, null);
		if (saved == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(saved);
			BasicCookieStore store = new BasicCookieStore();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BasicClientCookie cookie = new BasicClientCookie(o.getString("name"),
						o.optString("value", null));
				cookie.setDomain(o.optString("domain", null));
				cookie.setPath(o.optString("path", null));
				// A missing version or secure reads as 0 and false.
				cookie.setVersion(o.optInt("version"));
				cookie.setSecure(o.optBoolean("secure"));
				if (o.has("expiry")) {
					cookie.setExpiryDate(new Date(o.getLong("expiry")));
				}
				store.addCookie(cookie);
			}
			return store;
		} catch (JSONException e) {
			// Malformed saved data is treated the same as no saved data.
			return null;
		}
	}

	public static void save(AccountAuthInfo auth, Context context) {
		JSONArray array = new JSONArray();
		try {
			// A null store still saves an empty array, which later loads as an empty store rather
			// than null.
			if (auth.cookieStore != null) {
				for (Cookie c : auth.cookieStore.getCookies()) {
					JSONObject o = new JSONObject();
					o.put("name", c.getName());
					o.put("value", c.getValue());
					o.put("domain", c.getDomain());
					o.put("path", c.getPath());
					o.put("version", c.getVersion());
					o.put("secure", c.isSecure());
					if (c.getExpiryDate() != null) {
						o.put("expiry", c.getExpiryDate().getTime());
					}
					array.put(o);
				}
			}
		} catch (JSONException e) {
			// If any cookie fails to serialise, nothing is written and the previous entry stays.
			return;
		}
		// commit writes synchronously; the account name goes beside the cookies, under account_
		// plus the id.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("cookies_" + auth.userId, array.toString())
				.putString("account_" + auth.userId, auth.account).commit();
	}
}
