/*
 * Keeps one shared model for the "error_message" table, created on first use, and gives BaseModel
 * the table name, the column class and the CREATE statement it works from.
 */
package com.meltavex.concept.android.errorMessage;

import android.provider.BaseColumns;

import com.meltavex.concept.android.model.BaseModel;

/**
 * Table "error_message": error replies kept for later reporting.
 */
public class ErrorMessageModel extends BaseModel {
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String TIME = "time";
    private static ErrorMessageModel instance;

    private ErrorMessageModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Synchronized so that two threads asking at the same moment still share a single instance and
     * table name.
     */
    public static synchronized ErrorMessageModel getInstance() {
        if (instance == null) {
            instance = new ErrorMessageModel("error_message");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ErrorMessageModel.class;
    }

    @Override
    public String getCreateSql() {
        // IF NOT EXISTS lets this statement run again on a database that already has the table
        // without failing.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY," + ERROR_CODE + " INTEGER," + ERROR_MSG + " TEXT," + TIME
                + " LONG);";
    }
}
