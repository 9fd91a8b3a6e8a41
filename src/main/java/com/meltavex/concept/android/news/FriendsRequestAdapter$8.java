/*
 * Handles the server's reply to an accept-friend call started by acceptRequest, which has already
 * shown the accepted layout. A JSON reply that passes checkResponse with result 1 updates the
 * stored item status, confirms the layout and asks the server to remove the news entry. Any other
 * JSON reply reverts the buttons and shows an error toast. Replies that are not JSON objects
 * change nothing. Every view change is posted to the adapter's handler through the three nested
 * runnables, which read this object's fields.
 */
package com.meltavex.concept.android.news;

import android.widget.Button;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class FriendsRequestAdapter$8 implements INetResponse {
    /**
     * These fields are package-private and final so the nested runnables can read them after this
     * callback has returned.
     */
    final FriendsRequestAdapter adapter;
    final NewsFriendItem item;
    final Button primaryButton;
    final Button secondaryButton;
    final Button tertiaryButton;
    
    FriendsRequestAdapter$8(FriendsRequestAdapter adapter, NewsFriendItem item, Button primaryButton, Button secondaryButton, Button tertiaryButton) {
        this.adapter = adapter;
        this.item = item;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject o = (JsonObject)response;
            if (Methods.checkResponse(request, o)) {
                int result = (int)o.getNum("result");
                if (1 == result) {
                    try {
                        NewsFriendDAO dao = (NewsFriendDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
                        dao.updateStatusById(adapter.context, item);
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }
                    adapter.handler.post(new FriendsRequestAdapter$8$1(this));
                    FriendsRequestAdapter.removeNews(item.getUserId());
                } else {
                    adapter.handler.post(new FriendsRequestAdapter$8$2(this));
                }
            } else {
                adapter.handler.post(new FriendsRequestAdapter$8$3(this));
            }
        }
    }
}
