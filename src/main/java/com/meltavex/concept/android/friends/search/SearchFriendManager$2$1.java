/*
 * Worker thread that writes a freshly fetched friend list to the local store, started by
 * SearchFriendManager$2 after a non-empty network reply. A missing DAO is printed and nothing is
 * written.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;

import java.util.List;

class SearchFriendManager$2$1 extends Thread {
    private SearchFriendManager$2 owner;
    private List friends;

    SearchFriendManager$2$1(final SearchFriendManager$2 owner, final List list) {
        super();
        this.owner = owner;
        this.friends = list;
    }

    @Override
    public void run() {
        try {
            final FriendsDAO friendsDAO = (FriendsDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.FRIENDS);
            // Clearing first leaves the table holding only the new list, with no old rows mixed
            // in.
            friendsDAO.clearFriendsList(RenrenApplication.getApplication());
            friendsDAO.insertFriends(friends, RenrenApplication.getApplication());
        } catch (NotFoundDAOException e) {
        	e.printStackTrace();
        }
    }
}
