/*
 * Model for the at_freq_friends table, one row per uid with username, headurl, network, namepinyin
 * and latestAtTime, served as a singleton to the content provider. It inherits insert, update,
 * delete, MIME types and the drop-and-recreate upgrade from BaseModel. It overrides only query,
 * which picks the table and row filter from the match code of the provider's shared URI matcher.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meltavex.concept.android.contentprovider.BaseProvider;

public class AtFreqFriendsModel extends BaseModel {

    private static AtFreqFriendsModel instance = null;

    private AtFreqFriendsModel(String tableName) {
        this.tableName = tableName;
    }

    public static AtFreqFriendsModel getInstance() {
        if (instance == null) {
            instance = new AtFreqFriendsModel("at_freq_friends");
        }

        return instance;
    }

    @Override
    public Class getColumnClass() {
        return AtFreqFriends.class;
    }

    @Override
    public String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY").append(",");
        // uid is UNIQUE ON CONFLICT REPLACE, so inserting the same friend again replaces the row,
        // for example with a newer latestAtTime, instead of adding a duplicate.
        sb.append(AtFreqFriends.UID).append(" INTEGER UNIQUE ON CONFLICT REPLACE").append(",");
        sb.append(AtFreqFriends.USER_NAME).append(" TEXT").append(",");
        sb.append(AtFreqFriends.URL).append(" TEXT").append(",");
        sb.append(AtFreqFriends.NETWORK).append(" TEXT").append(",");
        sb.append(AtFreqFriends.NAMEPINYIN).append(" TEXT").append(",");
        sb.append(AtFreqFriends.LATEST_AT_TIME).append(" INTEGER");
        sb.append(");");

        return sb.toString();
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder,
            SQLiteOpenHelper dbHelper,
            Context context) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Code 68 queries the whole table and 69 adds _id = second path segment, escaped as a
        // string literal; any other code leaves no table set on the builder.
        switch (BaseProvider.uriMatcher.match(uri)) {
            case 68:
                qb.setTables(tableName);
                // BaseModel.getProjectMap returns null, so no column mapping applies and
                // projection names pass through as given.
                qb.setProjectionMap(getProjectMap(getColumnClass()));
                break;
            case 69:
                qb.setTables(tableName);
                qb.setProjectionMap(getProjectMap(getColumnClass()));
                qb.appendWhere(BaseColumns._ID + "=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            default:
                break;
        }

        String orderBy;
        // A null or empty sort order falls back to _id ASC.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Unlike BaseModel.query, a failure to open the database is not caught here and reaches
        // the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Lets the returned cursor observe changes notified on the queried uri.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    public static final class AtFreqFriends implements BaseColumns {
        public static final String UID = "uid";
        public static final String USER_NAME = "username";
        public static final String URL = "headurl";
        public static final String NETWORK = "network";
        public static final String NAMEPINYIN = "namepinyin";
        public static final String LATEST_AT_TIME = "latestAtTime";
    }
}
