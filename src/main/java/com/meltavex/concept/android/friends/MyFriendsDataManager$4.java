/*
 * Replaces the contents of the local friends table with a given list when run on the DB request
 * queue: the table is always cleared first, and rows are inserted only if the list is non-empty.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;

import java.util.ArrayList;
import java.util.List;

class MyFriendsDataManager$4 extends NoArgDBRequest
{
    private MyFriendsDataManager manager;
    private List friends;

    MyFriendsDataManager$4(MyFriendsDataManager outer, List list)
    {
    	super();
        manager = outer;
        friends = list;
    }

	    @Override
		public final void dbOperation() {
			try {
				manager.getFriendsDAO().clearFriendsList(manager.getContext());
				List list = new ArrayList();
            	                     	// The copy is taken when the request runs, not when it was
            	                     	// queued.
            	                     	list.addAll(friends);		    	                
            	                     	if (list.size() > 0) {
				manager.getFriendsDAO().insertFriends(list, manager.getContext());			
				}
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
		}
}
