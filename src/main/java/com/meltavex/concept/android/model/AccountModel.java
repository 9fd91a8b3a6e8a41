/*
 * Account table model for a content provider: it holds the schema, the content URI under its own
 * authority, the insert behaviour and the version upgrade. One lazily created instance serves the
 * table "account". An insert without a uid is handled as a logout first, tearing down pictures,
 * the account DAO session, stacked activities and session state. Every insert then clears the
 * default and last-login flags on the current rows through the content resolver and stores the new
 * row as the default. Upgrades from version 1 add web_ticket; any other upgrade drops and
 * recreates the table through BaseModel.
 */
package com.meltavex.concept.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.PicDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Variables;

public class AccountModel extends BaseModel {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static AccountModel instance = null;
    /**
     * Hides BaseModel.AUTHORITY, so getUri here builds URIs under this authority instead of the
     * base one.
     */
    public static final String AUTHORITY = "com.meltavex.concept.common";

    /**
     * Private, so getInstance is the only way to obtain the model; it fixes the table name.
     */
    private AccountModel(String tableName) {
        this.tableName = tableName;
    }

    public static AccountModel getInstance() {
        if (instance == null) {
            instance = new AccountModel("account");
        }

        return instance;
    }

    @Override
    public Class getColumnClass() {
        return Account.class;
    }

    @Override
    public String getCreateSql() {
        // The account column is UNIQUE ON CONFLICT REPLACE, so inserting an existing account name
        // replaces the old row instead of failing.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY").append(",");
        sb.append(Account.UID).append(" INTEGET").append(",");
        sb.append(Account.ACCOUNT).append(" TEXT UNIQUE ON CONFLICT REPLACE").append(",");
        sb.append(Account.PWD).append(" TEXT").append(",");
        sb.append(Account.PROXY).append(" INTEGER").append(",");
        sb.append(Account.SESSION_KEY).append(" TEXT").append(",");
        sb.append(Account.SECRET_KEY).append(" TEXT").append(",");
        sb.append(Account.TICKET).append(" TEXT").append(",");
        sb.append(Account.WEB_TICKET).append(" TEXT").append(",");
        sb.append(Account.NAME).append(" TEXT").append(",");
        sb.append(Account.HEAD_PHOTO).append(" BLOB").append(",");
        sb.append(Account.DEFAULT).append(" INTEGER").append(",");
        sb.append(Account.LAST_LOGIN).append(" INTEGER").append(",");
        sb.append(Account.FRIEND_COUNT).append(" INTEGER").append(",");
        sb.append(Account.PERFECT_CODE).append(" INTEGER").append(",");
        sb.append(Account.USER_STATE).append(" INTEGER").append(",");
        sb.append(Account.LAST_LOGIN_TIME).append(" TEXT").append(",");
        sb.append(Account.VIP_URL).append(" TEXT").append(",");
        sb.append(Account.VIP_ICON_URL).append(" TEXT").append(",");
        sb.append(Account.HEAD_URL).append(" TEXT");
        sb.append(");");

        return sb.toString();
    }

    @Override
    public Uri getUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }


    /**
     * An insert without a uid is handled as a logout: clear pictures, log out, finish every
     * stacked activity, clear session state. In both paths isdefault and last_login are then set
     * to 0 on all rows, and the inserted row becomes the default and last-login row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues, SQLiteOpenHelper dbHelper, Context context) {
        // getAsLong returns null both when uid is absent and when its value cannot be read as a
        // long, so either case takes the logout path.
        if (initialValues.getAsLong(Account.UID) == null) {
            // Each DAO step has its own catch, so a missing DAO only prints a trace and the later
            // teardown steps still run.
            try {
                ((PicDAO) DAOFactory.getInstance().getDAO(DAOTYPE.PIC)).onAppDestory(context, false);
            } catch (NotFoundDAOException e1) {
                e1.printStackTrace();
            }
            try {
                ((AccountDAO) DAOFactory.getInstance().getDAO(DAOTYPE.ACCOUNT)).logOut(context, false);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
            try {
                if (Variables.activityStack != null) {
                    BaseActivity task = null;
                    // Finishes activities until pop yields null; any exception from popping,
                    // finishing or clearing session state is swallowed by the empty catch and the
                    // insert goes on.
                    while ((task = (BaseActivity) Variables.activityStack.pop()) != null) {
                        task.finish();
                    }
                }
                Variables.clearSessionState();
            } catch (Exception e) {
            }
        }
        // 退出登录的时候，其他账户都不是默认选项（只有一个）
        ContentValues contentValues = new ContentValues();
        contentValues.put(Account.DEFAULT, "0");
        contentValues.put(Account.LAST_LOGIN, "0");
        // Goes through the content resolver on getUri() rather than the dbHelper passed in, and
        // touches only rows that have either flag set.
        context.getContentResolver().update(getUri(), contentValues,
                Account.DEFAULT + " = 1 OR " + Account.LAST_LOGIN + " = 1", null);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every earlier row was just set to 0, so this row becomes the only default.
        initialValues.put(Account.DEFAULT, 1);
        initialValues.put(Account.LAST_LOGIN, 1);
        // db.insert returns -1 on failure; any rowId that is not positive sends no notification
        // and makes this method return null.
        long rowId = db.insert(tableName, null, initialValues);
        if (rowId > 0) {
            // The notified and returned URI is built from getUri() plus the new id, e.g.
            // .../account/7, not from the uri argument.
            Uri insertedLoginUri = ContentUris.withAppendedId(getUri(), rowId);
            context.getContentResolver().notifyChange(insertedLoginUri, null);
            return insertedLoginUri;
        }
        return null;
    }

    /**
     * Column-name constants; BaseColumns adds _ID, and getColumnClass hands this class to the base
     * model.
     */
    public static final class Account implements BaseColumns {
        public static final String UID = "uid";
        public static final String ACCOUNT = "account";
        public static final String PWD = "pwd";
        public static final String PROXY = "proxy";
        public static final String SESSION_KEY = "sessionkey";
        public static final String SECRET_KEY = "srt_key";
        public static final String TICKET = "ticket";
        public static final String WEB_TICKET = "web_ticket";
        public static final String NAME = "name";
        public static final String HEAD_PHOTO = "headphoto";
        public static final String DEFAULT = "isdefault";
        public static final String LAST_LOGIN = "last_login";
        public static final String FRIEND_COUNT = "friend_count";
        public static final String PERFECT_CODE = "perfect_code";
        public static final String USER_STATE = "user_state";
        public static final String LAST_LOGIN_TIME = "last_login_time";
        public static final String VIP_URL = "vip_url";
        public static final String VIP_ICON_URL = "vip_icon_url";
        public static final String HEAD_URL = "head_url";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String log = "oldVersion " + oldVersion + " newVersion " + newVersion;
        // Only oldVersion 1 takes the in-place path, e.g. 1 to 3 adds web_ticket and keeps the
        // accounts, while 2 to 3 drops and recreates the table, losing every stored account.
        if ((oldVersion > 0 && oldVersion < 2)) {
            upgradeFromV1ToV2(db);
        } else {
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }


    private void upgradeFromV1ToV2(SQLiteDatabase db) {
        // A failing ALTER, such as when the column already exists, is caught so the upgrade does
        // not abort.
        try {
            db.execSQL("alter table " + tableName
                    + " add web_ticket TEXT;");
        } catch (Exception e) {
            String error = "upgradeFromV6Tov9 Error " + e;
        }
    }

    private void upgradeFromV6ToV8(SQLiteDatabase db) {
    }

    private void upgradeFromV7ToV8(SQLiteDatabase db) {
    }

}
