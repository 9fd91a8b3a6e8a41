package com.meltavex.concept.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseModel {

    /**
     * Filled by initProjectMap; getProjectMap does not read it.
     */
    private Map projectionMap;
    /**
     * Set by each subclass constructor; every statement, URI and MIME type here is built from it.
     */
    public String tableName;

    public static final String AUTHORITY = "com.meltavex.concept.base";
    /**
     * Joined with tableName, e.g. vnd.android.cursor.dir/account for the whole table.
     */
    public final String CONTENT_TYPE_BASE = "vnd.android.cursor.dir/";
    public final String CONTENT_ITEM_TYPE_BASE = "vnd.android.cursor.item/";
    public final String DEFAULT_SORT_ORDER = BaseColumns._ID + " ASC";

    public Uri getUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    /**
     * Reads every public field of cls, including inherited interface fields such as _id, and maps
     * each value to itself, e.g. uid to uid; a field that cannot be read is mapped as null to
     * null.
     */
    public void initProjectMap(Class cls) {
        projectionMap = new HashMap();
        Field[] properties = cls.getFields();
        String value = null;

        for (int i = 0; i < properties.length; i++) {
            try {
                // Every public field must hold a String; another type throws ClassCastException,
                // which these catches do not handle.
                value = (String)properties [i].get(properties [i].getName());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                value = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                value = null;
            }
            projectionMap.put(value, value);
        }
    }

    /**
     * Returns null whatever cls is, so query builders given this map run without a projection map.
     */
    public Map getProjectMap(Class cls) {
        return null;
    }

    public abstract Class getColumnClass();

    public abstract String getCreateSql ( );

    protected String getContentType() {
        return CONTENT_TYPE_BASE + tableName;
    }

    protected String getContentItemType() {
        return CONTENT_ITEM_TYPE_BASE + tableName;
    }

    /**
     * More than one path segment means a single row: /account/7 gives the item type, /account the
     * dir type.
     */
    public String getType(Uri uri) {
        return uri.getPathSegments().size() > 1 ? getContentItemType() : getContentType();
    }

    public int bulkInsert(Uri uri, ContentValues[] values,
                          SQLiteOpenHelper dbHelper, Context context) {
        // Stays 0 if any exception escapes; otherwise it becomes values.length even when some
        // inserts returned -1.
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // One transaction covers the batch, so an exception rolls back every row, though
            // notifications already sent for earlier rows stay sent.
            db.beginTransaction();
            long raw;
            for (int i = 0; i < values.length; i++) {
                raw = db.insert(tableName, null, values [i]);
                if (raw > 0) {
                    // Row ids are appended to the uri passed in, not to getUri().
                    Uri url = ContentUris.withAppendedId(uri, raw);
                    context.getContentResolver().notifyChange(url, null);
                }
            }
            db.setTransactionSuccessful();
            count = values.length;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public Uri insert(Uri uri, ContentValues values,
                      SQLiteOpenHelper dbHelper, Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri url = null;
        try {
            long raw = db.insert(tableName, null, values);
            // db.insert returns -1 on failure, so url stays null and no notification is sent.
            if (raw > 0) {
                url = ContentUris.withAppendedId(uri, raw);
                context.getContentResolver().notifyChange(url, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs,
                      SQLiteOpenHelper dbHelper, Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);
            // The id is escaped as a quoted literal and any extra selection is ANDed in
            // parentheses, e.g. _id='7' AND (uid=?).
            count = db.delete(tableName, BaseColumns._ID + "=" + DatabaseUtils.sqlEscapeString(id)
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
        } else {
            count = db.delete(tableName, selection, selectionArgs);
        }

        // Notifies even when nothing was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs, SQLiteOpenHelper dbHelper,
                      Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);
            count = db.update(tableName, values, BaseColumns._ID + "=" + DatabaseUtils.sqlEscapeString(id)
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
        } else {
            count = db.update(tableName, values, selection, selectionArgs);
        }

        return count;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder,
                        SQLiteOpenHelper dbHelper, Context context) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c;
        SQLiteDatabase db;
        qb.setTables(tableName);
        // Without a projection map, requested column names are passed through unchanged.
        qb.setProjectionMap(null);
        if (uri.getPathSegments().size() > 1) {
            qb.appendWhere(BaseColumns._ID + "=");
            qb.appendWhereEscapeString(uri.getPathSegments().get(1));
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Only opening the database is guarded: on SQLiteException a toast is shown and null is
        // returned, so callers must handle a null cursor.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            c = null;
            Methods.showToast(
                    context.getResources().getString(R.string.str_init_database_failed)
                    , false);
            return c;
        }

        c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        c.setNotificationUri(context.getContentResolver(), uri);

        return c;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All rows of the table are lost on any upgrade unless a subclass overrides this, as
        // AccountModel does for version 1.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL(getCreateSql());
    }
}
