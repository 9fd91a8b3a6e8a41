/*
 * Lazily builds the single shared model for the newsfeed_photo table behind a synchronized
 * getInstance and a private constructor.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_photo" (NewsFeedTableModel).
 */
public class NewsFeedPhotoModel extends NewsFeedTableModel {
    private static NewsFeedPhotoModel instance;

    private NewsFeedPhotoModel(String tableName) {
        super(tableName);
    }

    public static synchronized NewsFeedPhotoModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedPhotoModel("newsfeed_photo");
        }
        return instance;
    }
}
