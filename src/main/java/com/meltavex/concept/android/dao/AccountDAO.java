/*
 * Reads and writes account rows for the current or default user. Most calls go through the
 * ContentResolver and so through the provider's account model, while queryAccount opens the
 * database directly through its own helper. The password and the session key are stored after an
 * XOR transform by encode and restored by decode with the same one-character key. Per-user getters
 * and setters select rows with "uid = " plus Variables.userId. saveUserInfo makes the saved
 * account the only default and last-login row, and logOut clears the default flag. Most failures
 * are caught and come back as false, empty or zero values.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.contentprovider.CommonProvider.CommonDatabaseHelper;
import com.meltavex.concept.android.model.AccountModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Date;

public class AccountDAO implements DAO{
	
	//异或加密密钥
	private static char key = 'c';
	
	//解密
	private String decode(String string){
		 
		if(string==null){
			return null;
		}
		
    	char[] ec = string.toCharArray();
        StringBuilder builder = new StringBuilder();
        for ( int i = 0; i < ec.length; i++ )
        {
            // XOR with the same key is its own inverse, so decode and encode give the same result.
            // For example, 'a' (0x61) ^ 'c' (0x63) is 0x02, and 0x02 ^ 'c' is 'a' again; the
            // length is kept.
            char c =(char) (ec[ i ]^key);
            builder.append( c );
        } 
        return builder.toString();
	}
	
	//加密
	public String encode(String string)
	{

		if(string==null){
			return null;
		}
		
		char[] ec = string.toCharArray();
        StringBuilder builder = new StringBuilder();
        for ( int i = 0; i < ec.length; i++ )
        {
            char c =(char) (ec[ i ]^key);
            builder.append( c );
        } 
        return builder.toString();

	}

	

	/**
	 * Starts as null and is created on the first queryAccount call; it then stays on this
	 * instance.
	 */
	CommonDatabaseHelper dbHelper;


	public int getFriendCount(Context context){

		int friend_count = 0;
		
		if(context==null)
		{
			return friend_count;
		}
		
		Cursor cursor = null;
		try{

			ContentResolver resolver = context.getContentResolver();
			// The selection is built as text, for example "uid = 42". Only the first matching row
			// is read, and the result stays 0 when the context is null, no row matches, or
			// anything throws.
			cursor = resolver.query(AccountModel.getInstance().getUri(),new String[]{"friend_count"},new StringBuilder().append("uid = ").append(Variables.userId).toString(),null,null);
			if(cursor != null && cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndexOrThrow("friend_count");
				friend_count = cursor.getInt(columnIndex);
				
			}

		}catch(Exception ex)
		{

		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}
		}

		return friend_count;
	}

	public boolean saveFriendCount(Context context,int friend_count){

		if(context==null)
		{
			return false;
		}

		try{
			ContentResolver resolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put("friend_count",friend_count);
			// A userId of 0 counts as no logged-in user, so nothing is written. true means only
			// that update did not throw, not that a row changed.
			if(Variables.userId!=0)
			{
				resolver.update(AccountModel.getInstance().getUri(), contentValues,new StringBuilder().append("uid = ").append(Variables.userId).toString(), null);
			}else{
				return false;
			}
			
			}catch(Exception ex)
			{
				return false;
			}
			return true;


		}
	
	public boolean saveHeadPhoto(Context context,byte[] photo){

		if(context==null)
		{
			return false;
		}
		

		try{
			ContentResolver resolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put("headphoto", photo);
			if(Variables.userId!=0)
			{
				resolver.update(AccountModel.getInstance().getUri(), contentValues,new StringBuilder().append("uid = ").append(Variables.userId).toString(), null);
			}else{
				return false;
			}
			
			}catch(Exception ex)
			{
				return false;
			}
			return true;


		}

	public byte[] getHeadPhoto(Context context){

		byte[] headphoto = null;
		
		if(context==null)
		{
			return headphoto;
		}
		
		Cursor cursor = null;
		try{

			// Unlike getFriendCount, this reads through queryAccount, straight from the database
			// and not through the resolver.
			cursor = queryAccount(context,new String[]{"headphoto"},new StringBuilder().append("uid = ").append(Variables.userId).toString(),null,null);
			if(cursor != null && cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndexOrThrow("headphoto");
				headphoto = cursor.getBlob(columnIndex);
				
			}

		}catch(Exception ex)
		{
			//ignore
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}
		}

		return headphoto;
	}

	public String getName(Context context){

		String name = "";
		
		if(context==null)
		{
			return name;
		}
		
		Cursor cursor = null;
		try{

			// Selects by the default flag, not by userId, so it returns the default account's
			// name, or "" when there is none.
			cursor = queryAccount(context,new String[]{"name"},"isdefault = 1",null,null);
			if(cursor != null && cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndexOrThrow("name");
				name = cursor.getString(columnIndex);
				
			}

		}catch(Exception ex)
		{
			//ignore
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}
		}

		return name;
	}

	public boolean saveName(Context context,String name){

		if(context==null)
		{
			return false;
		}
		

		try{
			ContentResolver resolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", name);
			if(Variables.userId!=0)
			{
				resolver.update(AccountModel.getInstance().getUri(), contentValues,new StringBuilder().append("uid = ").append(Variables.userId).toString(), null);
			}else{
				return false;
			}
			
			}catch(Exception ex)
			{
				return false;
			}
			return true;


		}
	
	public JsonObject getUserInfo(Context context) 
	{

		// Clearing first leaves pendingItems holding only the accounts read by this call, newest
		// login first.
		Variables.pendingItems.clear();
		JsonObject data = new JsonObject();
		Cursor cursor = null;
		try {
			// A null projection returns all columns, sorted so the most recent last_login_time
			// comes first. Any column named below that is missing throws from
			// getColumnIndexOrThrow, and data stays empty.
			cursor = queryAccount(context,null,null,null," last_login_time DESC");
			
			if (cursor != null && cursor.moveToFirst()) {
				int idcolumn = cursor.getColumnIndexOrThrow("_id");
				int uidcolumn = cursor.getColumnIndexOrThrow("uid");
				int userColumn = cursor.getColumnIndexOrThrow("account");
				int pwdcolumn = cursor.getColumnIndexOrThrow("pwd");
				int proxyColumn = cursor.getColumnIndexOrThrow("proxy");
				int sessionkeyColumn = cursor.getColumnIndexOrThrow("sessionkey");
				int ticketColumn = cursor.getColumnIndexOrThrow("ticket");
				int webTicketColumn = cursor.getColumnIndexOrThrow("web_ticket");
				int isdefaultColumn = cursor.getColumnIndexOrThrow("isdefault");
				int lastColumn = cursor.getColumnIndexOrThrow("last_login");
				int imgColumn = cursor.getColumnIndexOrThrow("headphoto");
				int nameColumn = cursor.getColumnIndexOrThrow("name");
				int keyColumn = cursor.getColumnIndexOrThrow("srt_key");
				int headUrlColumn = cursor.getColumnIndexOrThrow("head_url");
				int perfectCodeColumn = cursor.getColumnIndexOrThrow("perfect_code");
				int userStateColumn =  cursor.getColumnIndexOrThrow("user_state");
				int vip_url = cursor.getColumnIndexOrThrow("vip_url");
				int vip_icon_url = cursor.getColumnIndexOrThrow("vip_icon_url");
				do {

					JsonObject object = new JsonObject();
					object.putLong("_id",
							cursor.getLong(idcolumn));
					Methods.trace("", "--cursor.getString(userColumn)=="+ cursor.getString(userColumn));
					object.putLong("uid", cursor.getLong(uidcolumn));
					object.put("account", cursor.getString(userColumn));
					// pwd and sessionkey are decoded because saveUserInfo stores them encoded;
					// every other field is copied as stored.
					object.put("pwd", decode(cursor.getString(pwdcolumn)));
					object.put("proxy", cursor.getString(proxyColumn));
					object.put("sessionkey", decode(cursor.getString(sessionkeyColumn)));
					object.put("isdefault", cursor.getString(isdefaultColumn));
					object.put("ticket", cursor.getString(ticketColumn));
					object.put("web_ticket", cursor.getString(webTicketColumn));
					object.putLong("last_login", cursor.getInt(lastColumn));
					object.put("headphoto", cursor.getBlob(imgColumn));
					object.put("name", cursor.getString(nameColumn));
					object.put("srt_key", cursor.getString(keyColumn));
					object.put("head_url", cursor.getString(headUrlColumn));
					object.putLong("perfect_code", cursor.getLong(perfectCodeColumn));
					object.putLong("user_state", cursor.getLong(userStateColumn));
					object.put("vip_url", cursor.getString(vip_url));
					object.put("vip_icon_url", cursor.getString(vip_icon_url));
					
					Variables.pendingItems.add(cursor.getString(userColumn));
					
					// Entries are keyed by account, so a later row with the same account replaces
					// an earlier one in data, while pendingItems keeps both names.
					data.put(cursor.getString(userColumn), object);
						
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// Rows collected before the exception are still returned.
			String a = "error " + ex;
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return data;
	}


	/**
	 * 修改默认用户状态
	 */
	public boolean updateUserState(JsonObject info, Context context) {

		if(context==null)
		{
			return false;
		}
		
		String account = info.getString("account");
		long perfectCode = info.getLong("perfect_code");
		long userState = info.getLong("user_state");
		String name = info.getString("name");
		
		try{
		ContentValues values = new ContentValues();
		values.put("perfect_code", perfectCode);
		values.put("user_state", userState);
		values.put("name", name);
		
		ContentResolver resolver = context.getContentResolver();
		
		// sqlEscapeString quotes the account; String.valueOf turns a null account into the text
		// "null". true is returned even when no row matched.
		resolver.update(AccountModel.getInstance().getUri(), values, "account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)), null);
		
		return true;

		}catch(Exception ex)
		{

		}

	return false;
	}

	/**
	 * 清楚登陆过的默认用户状态
	 * @param stopService  为true时发送广播
	 */
	public void logOut(Context context,boolean stopService) {
		// Order: reset the secret, broadcast only when stopService is true, clear the default
		// flag, then clear session state. context must not be null, since getResources is called
		// on it first.
		ServiceProvider.resetSecret();
		
		Intent sideintent = new Intent();
		sideintent.setAction(context.getResources().getString(R.string.shutdown_widget));
    	sideintent.putExtra("from", "renren");
    	if(stopService)
        {
                context.sendBroadcast(sideintent);
        }

		ContentValues values = new ContentValues();
    	values.put("isdefault", "0");
    	ContentResolver resolver= context.getContentResolver();
    	
    	// Clears the flag on every row with isdefault=1, not just the current user's.
    	resolver.update(AccountModel.getInstance().getUri(), values, "isdefault=1", null);
    	
    	Variables.clearSessionState();

    	
	}
	
	public boolean saveUserInfo(JsonObject info, Context context) {

		if(context==null)
		{
			return false;
		}
		
		long uid = info.getLong("uid");
		String account = info.getString("account");
		String pwd = info.getString("pwd");
		String name = info.getString("name");
		String sessionkey = info.getString("sessionkey");
		String ticket = info.getString("ticket");
		String web_ticket = info.getString("web_ticket");
		String srt_key = info.getString("srt_key");
		
		String head_url = info.getString("head_url");
		
		long perfect_code = info.getLong("perfect_code");
		long user_state = info.getLong("user_state");
		
		String vip_url = info.getString("vip_url");
		String vip_icon_url = info.getString("vip_icon_url");

		Methods.traceDetailed(this, "tag" ,"perfectCode =" + perfect_code + "  userState =" + user_state + "  account = " + account );
		
		Cursor cursor = null;
		try {
			// Whether a row with this account exists decides below between updating it and
			// inserting a new one.
			cursor = queryAccount(context,new String[]{"_id"},"account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)),null,null);

			ContentValues values = new ContentValues();
			values.put("last_login", 0);
			ContentResolver resolver = context.getContentResolver();
			// Clears last_login on every row first, so only the account saved below ends with
			// last_login = 1.
			resolver.update(AccountModel.getInstance().getUri(), values,
					"last_login = 1", null);
			if (cursor != null && cursor.moveToFirst()) {
				// update
				ContentValues values2 = new ContentValues();
				values2.put("isdefault", "0");
				// Likewise clears every default flag, so the saved account becomes the only
				// default.
				resolver.update(AccountModel.getInstance().getUri(), values2,
						"isdefault=1", null);
				values2 = new ContentValues();
				values2.put("vip_url", vip_url);
				values2.put("vip_icon_url", vip_icon_url);
				values2.put("uid", uid);
				values2.put("account", account);
				values2.put("pwd", encode(pwd));
				values2.put("proxy", "0");
				values2.put("sessionkey", encode(sessionkey));
				values2.put("ticket", ticket);
				values2.put("web_ticket", web_ticket);
				values2.put("isdefault", "1");
				values2.put("last_login", 1);
				values2.put("srt_key", srt_key);
				values2.put("name", name);
				values2.put("head_url", head_url);
				values2.put("perfect_code", perfect_code);
				values2.put("user_state", user_state);
				// getUserInfo sorts on this value, so saving an account moves it to the front of
				// that list.
				values2.put("last_login_time", DateFormat
						.formatDate(new Date(), null));

				
				resolver
						.update(AccountModel.getInstance().getUri(),values2,
								"account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)), null);
				// Returning here still runs the finally block, which closes the cursor.
				return true;
			} else {
				
				ContentValues values2 = new ContentValues();
				values2.put("isdefault", "0");
				resolver = context.getContentResolver();
				resolver.update(AccountModel.getInstance().getUri(), values2,
						"isdefault=1", null);
				
				values2 = new ContentValues();
				// insert
				values2.put("vip_url", vip_url);
				values2.put("vip_icon_url", vip_icon_url);
				values2.put("uid", uid);
				values2.put("account", account);
				values2.put("pwd", encode(pwd));
				values2.put("proxy", "0");
				values2.put("sessionkey", encode(sessionkey));
				values2.put("isdefault", "1");
				values2.put("ticket", ticket);
				values2.put("web_ticket", web_ticket);
				values2.put("last_login", 1);
				values2.put("srt_key", srt_key);
				values2.put("name", name);
				values2.put("head_url", head_url);
				values2.put("perfect_code", perfect_code);
				values2.put("user_state", user_state);
				values2.put("last_login_time", DateFormat
						.formatDate(new Date(), null));
				 resolver = context.getContentResolver();
				// The insert branch writes the same columns as the update branch.
				resolver.insert(AccountModel.getInstance().getUri(), values2);
			}
			
		} catch (Exception ex) {

			// Updates that ran before the exception stay applied, since the steps are not in one
			// transaction.
			return false;
		} finally {


			if (cursor != null)
				cursor.close();
		}

		return true;
	}

	
	
	
	public Cursor queryAccount(Context context,String[] projection,  String selection,
			String[] selectionArgs, String sortOrder){
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("account");
		// The model's projection map decides which column names the query accepts and how they
		// map. The query reads the database directly and bypasses the provider.
		qb.setProjectionMap(AccountModel.getInstance().getProjectMap( AccountModel.getInstance().getColumnClass() ));
		
		// The first call needs the application object to exist; if it is null, dbHelper stays null
		// and getReadableDatabase cannot be called.
		if(dbHelper == null){
			if(RenrenApplication.getApplication()!=null)
			{
				dbHelper = new CommonDatabaseHelper(RenrenApplication.getApplication());
			}
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = null;
		try {
		// A query failure is printed and null is returned, which is why every caller checks the
		// cursor for null.
		cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		
		
		return cursor;
		
	}
	
}
