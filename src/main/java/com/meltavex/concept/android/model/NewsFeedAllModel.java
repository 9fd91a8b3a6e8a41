/*
 * Singleton for the newsfeed_all table; apart from the table name, everything it does is inherited
 * from NewsFeedTableModel.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_all" (NewsFeedTableModel).
 */
public class NewsFeedAllModel extends NewsFeedTableModel {
    private static NewsFeedAllModel instance;

    private NewsFeedAllModel(String tableName) {
        super(tableName);
    }

    /**
     * Being synchronized means concurrent first calls create one instance only.
     */
    public static synchronized NewsFeedAllModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedAllModel("newsfeed_all");
        }
        return instance;
    }
}
