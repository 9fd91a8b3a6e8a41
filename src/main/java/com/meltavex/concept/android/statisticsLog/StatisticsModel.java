/*
 * Provides one shared model for the statistics table, with its column-name holder and the SQL that
 * creates the table. getInstance builds the instance on its first call and passes the table name
 * into the inherited tableName field. getCreateSql then reads that field when it builds the
 * statement.
 */
package com.meltavex.concept.android.statisticsLog;

import android.provider.BaseColumns;

import com.meltavex.concept.android.model.BaseModel;

public class StatisticsModel extends BaseModel
{
    private static  StatisticsModel instance;
    private static  String TABLE_NAME = "statistics";
    static {
        instance = null;
    }

    private StatisticsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Every call after the first returns the same object. The private constructor makes this
     * method the only way to get one.
     */
    public static StatisticsModel getInstance()
    {
        if(instance == null) {
            instance = new StatisticsModel(TABLE_NAME);
        }
        return instance;
    }

    @Override
    public Class getColumnClass()
    {
        return Statistics.class;
    }

    @Override
    public String getCreateSql()
    {
        // IF NOT EXISTS turns the statement into a no-op when the table already exists, so it can
        // run on every start-up. The _id column matches the _ID name that Statistics inherits from
        // BaseColumns.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY,time LONG,identifier TEXT,sample INTEGER,value INTEGER,extra1 TEXT,extra2 TEXT,extra3 TEXT,extra4 TEXT,extra5 TEXT,expand TEXT);";
        String sqlLog = "Create Table cmd" + sql;
        return sql;
    }
    
    /**
     * The column names are private, so code outside StatisticsModel cannot read them; only _ID is
     * public, through BaseColumns.
     */
    public static final class Statistics implements BaseColumns
    {

        private static String time = "time";
        private static String identifier = "identifier";
        private static String sample = "sample";
        private static String value = "value";
        private static String extra1 = "extra1";
        private static String extra2 = "extra2";
        private static String extra3 = "extra3";
        private static String extra4 = "extra4";
        private static String extra5 = "extra5";
        private static String expand = "expand";

    }
}
