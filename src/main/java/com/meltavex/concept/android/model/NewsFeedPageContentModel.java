/*
 * Lazily creates the one shared model for the newsfeed_pagecontent table; getInstance is
 * synchronized, so concurrent first calls still build only one instance.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_pagecontent" (NewsFeedTableModel).
 */
public class NewsFeedPageContentModel extends NewsFeedTableModel {
    private static NewsFeedPageContentModel instance;

    private NewsFeedPageContentModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedPageContentModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedPageContentModel("newsfeed_pagecontent");
        }
        return instance;
    }
}
