/*
 * Lazily builds the single shared model for the newsfeed_location table; the private constructor
 * leaves getInstance as the only way to get it.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_location" (NewsFeedTableModel).
 */
public class NewsFeedPlaceModel extends NewsFeedTableModel {
    private static NewsFeedPlaceModel instance;

    private NewsFeedPlaceModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedPlaceModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedPlaceModel("newsfeed_location");
        }
        return instance;
    }
}
