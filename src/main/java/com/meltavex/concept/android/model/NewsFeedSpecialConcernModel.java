/*
 * Lazily builds the single shared model for the newsfeed_specialconcern table; getInstance is
 * synchronized, so two threads calling it first still share one instance.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_specialconcern" (NewsFeedTableModel).
 */
public class NewsFeedSpecialConcernModel extends NewsFeedTableModel {
    private static NewsFeedSpecialConcernModel instance;

    private NewsFeedSpecialConcernModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedSpecialConcernModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedSpecialConcernModel("newsfeed_specialconcern");
        }
        return instance;
    }
}
