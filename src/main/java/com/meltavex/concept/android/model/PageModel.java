/*
 * Describes the page table. A lazily created shared instance names the table, points to
 * PageModel$PageColumns for its column names, and builds the create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "page".
 */
public class PageModel extends BaseModel {
    private static PageModel instance;

    private PageModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Synchronized, so the first calls from several threads still produce only one instance.
     */
    public static synchronized PageModel getInstance() {
        if (instance == null) {
            instance = new PageModel("page");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return PageModel$PageColumns.class;
    }

    @Override
    public String getCreateSql() {
        // SQLite has no boolean type, so isfan and ischecked sit in INTEGER columns next to uid
        // and fanscount; the remaining columns are TEXT. An existing table is not changed by this
        // statement.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" INTEGER," +
                "\"pagename\" TEXT," +
                "\"headurl\" TEXT," +
                "\"fanscount\" INTEGER," +
                "\"isfan\" INTEGER," +
                "\"ischecked\" INTEGER," +
                "\"classification\" TEXT," +
                "\"namepinyin\" TEXT," +
                "\"nameindex\" TEXT," +
                "\"suggest_text_1\" TEXT," +
                "\"suggest_intent_query\" TEXT" +
                ");";
    }
}
