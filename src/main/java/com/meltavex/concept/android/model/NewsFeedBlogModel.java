/*
 * Singleton for the newsfeed_blog table; apart from the table name, everything it does is
 * inherited from NewsFeedTableModel.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_blog" (NewsFeedTableModel).
 */
public class NewsFeedBlogModel extends NewsFeedTableModel {
    private static NewsFeedBlogModel instance;

    private NewsFeedBlogModel(String tableName) {
        super(tableName);
    }

    /**
     * Being synchronized means concurrent first calls create one instance only.
     */
    public static synchronized NewsFeedBlogModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedBlogModel("newsfeed_blog");
        }
        return instance;
    }
}
