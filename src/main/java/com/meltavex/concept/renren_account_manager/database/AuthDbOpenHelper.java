/*
 * Creates and opens a local SQLite database with one table of authorization records, one row per
 * account, client id and package, each holding a token, a scope and an integer expiry time.
 */
package com.meltavex.concept.renren_account_manager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AuthDbOpenHelper extends SQLiteOpenHelper {

	private static int version = 1;
	
	private static String databaseName = "auth_database";
	
	private static String tableName = "sso_oauth_database";
						
	private static String clientIdColumn = "client_id";
	
	private static String packageColumn = "package";
	
	private static String scopeColumn = "scope";
	
	private static String accountColumn = "account";
	
	private static String tokenColumn = "token";
	
	private static String expireTimeColumn = "expire_time";

	/**
	 * No primary key or uniqueness constraint is declared, so the table itself accepts duplicate
	 * rows.
	 */
	private static final String createTableSql = "CREATE TABLE " + tableName + " (" + accountColumn + " TEXT, " + clientIdColumn + " TEXT, " + packageColumn + " TEXT, " + tokenColumn + " TEXT, " + scopeColumn + " TEXT, " + expireTimeColumn + " INTEGER);";
	
	public AuthDbOpenHelper(Context context) {
		// SQLiteOpenHelper calls onCreate on the first open, when the named database file does not
		// yet exist; null selects the default cursor factory.
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
