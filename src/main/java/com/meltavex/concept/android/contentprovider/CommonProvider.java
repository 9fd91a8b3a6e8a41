/*
 * Routes content-provider requests for two tables to per-table model singletons and owns the
 * SQLite helper they share. A static block gives each model a table URI and a "table/#" item URI
 * under one authority, and maps each match code to that model in modelMap. Each CRUD method looks
 * up the model by the URI's match code and delegates to it, passing the helper and the context.
 * onCreate must run before any CRUD call because it creates dbHelper; the helper's create,
 * downgrade and upgrade steps all iterate the same modelMap.
 */
package com.meltavex.concept.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meltavex.concept.android.model.AccountModel;
import com.meltavex.concept.android.model.BaseModel;
import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.android.utils.Methods;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonProvider extends ContentProvider{
	
	/**
	 * These codes are both UriMatcher results and modelMap keys, so they must stay distinct from
	 * each other and from UriMatcher.NO_MATCH (-1); an unmatched URI then looks up -1 and finds
	 * nothing.
	 */
	private static int accountMatchCode = 5;
	private static int accountItemMatchCode = 6;
	private static int emoticonsMatchCode = 7;
	private static int emoticonsItemMatchCode = 8;
	
	static String databaseName = "common.db";
	/**
	 * Opening an existing file with a higher stored version runs onDowngrade, and with a lower one
	 * runs onUpgrade, in the helper below.
	 */
	static int databaseVersion = 2;
	
	/**
	 * Keys are boxed Integer match codes, and both codes of a table map to the same model
	 * instance, so every iteration over the entries visits each model twice.
	 */
	static Map modelMap = new HashMap();
	
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static 
	{
		modelMap.put(accountMatchCode, AccountModel.getInstance());
		modelMap.put(accountItemMatchCode, AccountModel.getInstance());
		uriMatcher.addURI("com.meltavex.concept.common", AccountModel.getInstance().tableName, accountMatchCode);
		uriMatcher.addURI("com.meltavex.concept.common", AccountModel.getInstance().tableName + "/#", accountItemMatchCode);
	
		modelMap.put(emoticonsMatchCode, EmonticonsModel.getInstance());
		modelMap.put(emoticonsItemMatchCode, EmonticonsModel.getInstance());
		uriMatcher.addURI("com.meltavex.concept.common", EmonticonsModel.getInstance().tableName, emoticonsMatchCode);
		uriMatcher.addURI("com.meltavex.concept.common", EmonticonsModel.getInstance().tableName + "/#", emoticonsItemMatchCode);

	}
	
	private CommonDatabaseHelper dbHelper;
	
	public static class CommonDatabaseHelper extends SQLiteOpenHelper
	{
		private static CommonDatabaseHelper instance;
		public CommonDatabaseHelper(Context context) {
			super(context, databaseName, null, databaseVersion);
		}
		

		private static CommonDatabaseHelper getInstance(Context context)
		{
			return null;
		}
		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			Methods.trace(this, "-------create account table ");
			Iterator tableIterator = modelMap.entrySet().iterator();
			while (tableIterator.hasNext()){
				Map.Entry pairs = (Map.Entry)tableIterator.next(); 
		    	BaseModel model = (BaseModel)pairs.getValue();
		    	// This runs once per map entry, and so twice per model, because each model is
		    	// stored under both its list code and its item code.
		    	db.execSQL(model.getCreateSql());
			};
			
			
		}

		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Iterator tableIterator2 = modelMap.entrySet().iterator();
			while (tableIterator2.hasNext()){
				Map.Entry pairs = (Map.Entry)tableIterator2.next(); 
		    	BaseModel model = (BaseModel)pairs.getValue();
				// "IF EXISTS" keeps the second drop for the same model from failing. The tables
				// and their rows are discarded before onCreate builds them again.
				db.execSQL("DROP TABLE IF EXISTS " + model.tableName);  
		    }
			
			onCreate(db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Methods.trace( this, "UPGRADEING");
			Iterator tableIterator2 = modelMap.entrySet().iterator();
			while (tableIterator2.hasNext()){
				Map.Entry pairs = (Map.Entry)tableIterator2.next(); 
		    	BaseModel model = (BaseModel)pairs.getValue();
		    	// Each model handles its own schema migration from the old and new versions, and
		    	// like onCreate it gets the call once per map entry.
		    	model.onUpgrade(db, oldVersion, newVersion);
		    }
			
		}
		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// match returns -1 for an unknown URI, and no entry has that key, so model is null and the
		// call throws.
		BaseModel model = (BaseModel)modelMap.get(uriMatcher.match(uri));
		if (model == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return model.delete(uri, selection, selectionArgs, dbHelper, getContext());
	}

	@Override
	public String getType(Uri uri) {
		
		BaseModel model = (BaseModel)modelMap.get(uriMatcher.match(uri));
		// Unlike the other dispatch methods, an unknown URI gives null here rather than an
		// exception.
		if (model == null)
			return null;
		return model.getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		BaseModel model = (BaseModel)modelMap.get(uriMatcher.match(uri));
		if (model == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return model.insert(uri, values, dbHelper, getContext());
	}
	

 	
	 
	@Override
	public boolean onCreate() {
		Methods.trace(this, "on create accountProvider");
		// This only builds the helper; SQLiteOpenHelper opens the file and runs onCreate or
		// onUpgrade on the first getReadableDatabase or getWritableDatabase call.
		dbHelper = new CommonDatabaseHelper(getContext());
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// only single emoticon items can be opened as files
    	int tag = uriMatcher.match(uri);
		// Only item URIs of the emoticons table pass; emoticon list URIs and all account URIs are
		// rejected.
		if (tag != emoticonsItemMatchCode)
			throw new IllegalArgumentException("openFile not supported for directories");
		try {
			// openFileHelper calls this provider's query for the row's "_data" column, so the
			// emoticons model must return that path.
			return openFileHelper(uri, mode);
		} catch (FileNotFoundException e) {
			Methods.trace(this, "File not found");
			// The original exception's message is not carried into the new one; only the trace
			// records the failure.
			throw new FileNotFoundException();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		BaseModel model = (BaseModel)modelMap.get(uriMatcher.match(uri));
		if (model == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return model.query(uri, projection, selection, selectionArgs, sortOrder, dbHelper, getContext());
		
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		BaseModel model = (BaseModel)modelMap.get(uriMatcher.match(uri));
		if (model == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return model.update(uri, values, selection, selectionArgs, dbHelper, getContext());
	}

	
	
	
}
