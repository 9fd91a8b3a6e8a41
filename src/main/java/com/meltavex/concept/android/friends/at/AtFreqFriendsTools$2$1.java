/*
 * Worker thread started by the at_list response handler: it replaces the stored frequent-@ friends
 * with the freshly parsed list, clearing the table first so old rows do not linger, then notifies
 * an adapter built on that list.
 */
package com.meltavex.concept.android.friends.at;

import com.meltavex.concept.android.dao.AtFreqFriendsDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.exception.NotFoundDAOException;

import java.util.ArrayList;

class AtFreqFriendsTools$2$1 extends Thread {
    AtFreqFriendsTools$2$1(AtFreqFriendsTools$2 outer, ArrayList friends) {
        this.outer = outer;
        this.friends = friends;
    }

    @Override
    public void run() {
        try {
            ((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.AT_FREQ_FRIENDS))
                    .clearFriendsList(outer.context);
            ((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.AT_FREQ_FRIENDS)).insertFriends(
                    friends, outer.context);
        } catch (NotFoundDAOException e) {
            // A missing DAO is only logged; the adapter notification below still runs with the
            // unsaved list.
            e.printStackTrace();
        }

        new AtFreqFriendsAdapter(outer.context, friends).notifyDataSetChanged();

    }

    private AtFreqFriendsTools$2 outer;

    private ArrayList friends;

}
