/*
 * Lazily builds one shared model for the newsfeed_status table behind a synchronized getInstance
 * and a private constructor.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_status" (NewsFeedTableModel).
 */
public class NewsFeedStatusModel extends NewsFeedTableModel {
    private static NewsFeedStatusModel instance;

    private NewsFeedStatusModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedStatusModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedStatusModel("newsfeed_status");
        }
        return instance;
    }
}
