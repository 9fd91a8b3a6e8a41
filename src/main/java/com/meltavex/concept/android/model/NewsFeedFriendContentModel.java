/*
 * Singleton for the newsfeed_friendcontent table; apart from the table name passed to the
 * superclass, everything it does is inherited from NewsFeedTableModel.
 */
package com.meltavex.concept.android.model;

/**
 * Table "newsfeed_friendcontent" (NewsFeedTableModel).
 */
public class NewsFeedFriendContentModel extends NewsFeedTableModel {
    private static NewsFeedFriendContentModel instance;

    private NewsFeedFriendContentModel(String tableName) {
        super(tableName);
    }

    /**
     * Being synchronized means concurrent first calls share the one instance and do not create
     * two.
     */
    public static synchronized NewsFeedFriendContentModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedFriendContentModel("newsfeed_friendcontent");
        }
        return instance;
    }
}
