/*
 * Lazily builds one shared model for the newsfeed_share table; getInstance is synchronized so
 * racing first callers get the same object.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_share" (NewsFeedTableModel).
 */
public class NewsFeedShareModel extends NewsFeedTableModel {
    private static NewsFeedShareModel instance;

    private NewsFeedShareModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedShareModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedShareModel("newsfeed_share");
        }
        return instance;
    }
}
