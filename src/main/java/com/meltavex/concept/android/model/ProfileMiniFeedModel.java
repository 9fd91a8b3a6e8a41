package com.meltavex.concept.android.model;

/**
 * Table "profile_minifeed": a profile's own feed items, in the news-feed table's columns
 * (NewsFeedTableModel).
 */
public class ProfileMiniFeedModel extends NewsFeedTableModel {
    private static ProfileMiniFeedModel instance;

    private ProfileMiniFeedModel(String tableName) {
        super(tableName);
    }

    public static synchronized ProfileMiniFeedModel getInstance() {
        if (instance == null) {
            instance = new ProfileMiniFeedModel("profile_minifeed");
        }
        return instance;
    }
}
