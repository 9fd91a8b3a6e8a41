/*
 * Runs on the DB request queue when getFriendList finds the cache empty: it loads friends from the
 * local table and answers the callback, or, if the table yields none, hands the callback to a
 * network fetch.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;

class MyFriendsDataManager$2 extends NoArgDBRequest
{
    private MyFriendsDataManager manager;
    private MyFriendsDataManager$ILoadFriendListRequest request;

    MyFriendsDataManager$2(MyFriendsDataManager outer, MyFriendsDataManager$ILoadFriendListRequest ilfl)
    {
        super();
    	manager = outer;
        request = ilfl;
    }

    @Override
    public final void dbOperation()
    {
        if (manager.loadFriendsFromLocal())
        {
            if (request != null)
            {
                request.onLoaded(manager.friendItems);
            }
        } else
        {
            manager.requestFriendList(request, false);
        }
    }
}
