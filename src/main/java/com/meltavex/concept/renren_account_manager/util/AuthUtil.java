package com.meltavex.concept.renren_account_manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.concept.renren_account_manager.database.AuthDbOpenHelper;

/**
 * The tokens granted to other apps (table sso_oauth_database of AuthDbOpenHelper): saved when an
 * app is authorised, dropped when it is removed.
 */
public class AuthUtil {
	private static final String TABLE = "sso_oauth_database";

	/**
	 * Keeps one token per account, client and package: an earlier grant is replaced.
	 */
	public static void saveToken(Context context, String account, String clientId,
			String packageName, String token, String scope, long expireTime) {
		SQLiteDatabase db = new AuthDbOpenHelper(context).getWritableDatabase();
		try {
			db.delete(TABLE, "account = ? AND client_id = ? AND package = ?",
					new String[] { account, clientId, packageName });
			ContentValues values = new ContentValues();
			values.put("account", account);
			values.put("client_id", clientId);
			values.put("package", packageName);
			values.put("token", token);
			values.put("scope", scope);
			values.put("expire_time", expireTime);
			db.insert(TABLE, null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes every token granted to the removed app.
	 */
	public static void handleAppRemoved(Context context, String packageName) {
		SQLiteDatabase db = new AuthDbOpenHelper(context).getWritableDatabase();
		try {
			db.delete(TABLE, "package = ?", new String[] { packageName });
		} finally {
			db.close();
		}
	}
}
