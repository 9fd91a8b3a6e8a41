/*
 * Handles the server's reply to the friend request sent by acceptRequestWithMessage, which has
 * already switched the row to the sent layout. A JSON reply that passes checkResponse with result
 * 1 updates the item's stored status, confirms the layout and removes the news entry. A result
 * other than 1 reverts the layout with a fixed toast. A reply that fails checkResponse reverts the
 * layout and shows the server's own error_msg. Replies that are not JSON objects change nothing,
 * leaving the optimistic layout in place.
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

class FriendsRequestAdapter$9 implements INetResponse {
    /**
     * No done button is kept here; each nested runnable passes null for it, and updateButtons
     * skips null buttons.
     */
    final FriendsRequestAdapter adapter;
    final NewsFriendItem item;
    final Button primaryButton;
    final Button secondaryButton;
    
    FriendsRequestAdapter$9(FriendsRequestAdapter adapter, NewsFriendItem item, Button primaryButton, Button secondaryButton) {
        this.adapter = adapter;
        this.item = item;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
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
                    adapter.handler.post(new FriendsRequestAdapter$9$1(this));
                    FriendsRequestAdapter.removeNews(item.getUserId());
                } else {
                    adapter.handler.post(new FriendsRequestAdapter$9$2(this));
                }
            } else {
                // The text is read before posting, so the runnable only needs the string.
                String msg = o.getString("error_msg");
                adapter.handler.post(new FriendsRequestAdapter$9$3(this, msg));
            }
        }
    }
}
