/*
 * Holds the single MyFriendsDataManager, built when getInstance first initializes this class.
 */
package com.meltavex.concept.android.friends;

class MyFriendsDataManager$FriendsDataManagerInstanceHolder
{
    public static MyFriendsDataManager instance = new MyFriendsDataManager((byte) 0);

    private MyFriendsDataManager$FriendsDataManagerInstanceHolder()
    {
    }
}
