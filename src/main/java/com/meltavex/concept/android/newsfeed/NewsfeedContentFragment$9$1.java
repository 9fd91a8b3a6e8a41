package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsfeedDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handles the reply to the timed feed request. It matches fresh events against the fragment's
 * queuedEvents, rewrites the cached feed, then hands the matches to the UI thread.
 */
class NewsfeedContentFragment$9$1 implements INetResponse {
    final NewsfeedContentFragment$9 timerTask;

    NewsfeedContentFragment$9$1(NewsfeedContentFragment$9 timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Non-object replies and replies rejected by Methods.checkResponse are dropped, so the
        // cache is not touched and no UI work is posted.
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                JsonArray feedList = jsonObject.getJsonArray("feed_list");
                List list = NewsfeedContentFragment.parseEventsOf(this.timerTask.fragment, feedList);
                List freshEvents = new ArrayList();
                // A null or empty list from parseEventsOf leaves freshEvents empty, so no key matches,
                // but the cache rewrite below still runs.
                if (list != null && list.size() > 0) {
                    for (NewsfeedItem newsfeedItem : (List<NewsfeedItem>) list) {
                        // The returned instance is unused because createEvent is static.
                        NewsfeedEventWrapper.getInstance();
                        freshEvents.add(NewsfeedEventWrapper.createEvent(newsfeedItem, this.timerTask.fragment));
                    }
                }
                Set keySet = this.timerTask.fragment.queuedEvents.keySet();
                ArrayList toRemoveKeys = new ArrayList();
                ArrayList matchedItems = new ArrayList();
                ArrayList matchedEvents = new ArrayList();
                // Match fresh events against the ones already shown; matched keys are replaced later
                for (NewsfeedEvent newsfeedEvent : (List<NewsfeedEvent>) freshEvents) {
                    for (Object key : keySet) {
                        NewsfeedEvent queuedEvent = (NewsfeedEvent) this.timerTask.fragment.queuedEvents.get(key);
                        // A key is claimed at most once, and the break stops a fresh event after
                        // its first match, so pairs are one-to-one. matchedItems gets the item and
                        // matchedEvents gets the event, in the same order.
                        if (!toRemoveKeys.contains(key) && newsfeedEvent.matchesEvent(queuedEvent)) {
                            toRemoveKeys.add(key);
                            matchedItems.add(newsfeedEvent.getItem());
                            matchedEvents.add(newsfeedEvent);
                            break;
                        } else {
                            StringBuilder stringBuilder = new StringBuilder("!toRemoveKeys.contains(key) ---> ");
                            stringBuilder.append(!toRemoveKeys.contains(key)).append(",event.equal4Xiang(xiangEvent) --->").append(newsfeedEvent.matchesEvent(queuedEvent)).append(",toRemoveKeys size ==").append(toRemoveKeys.size()).toString();
                        }
                    }
                }
                try {
                    // Saved order is matched fresh items first, then the previously cached items.
                    // The clear and save below must use the same owner id and type string, or old
                    // rows survive key to the rewritten ones.
                    List cachedItems = NewsfeedContentFragment.parseEventsOf(this.timerTask.fragment, ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).getNewsfeed(this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false));
                    matchedItems.addAll(cachedItems);
                    ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).clearNewsfeed(this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false);
                    ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).saveNewsfeed(matchedItems, this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false);
                } catch (NotFoundDAOException e) {
                    // If the DAO is missing, the cache stays as it was, but the UI update below
                    // still runs.
                    e.printStackTrace();
                }
                // Only the matched keys and events are passed on. queuedEvents itself is not changed
                // on this thread.
                this.timerTask.fragment.activity.runOnUiThread(new NewsfeedContentFragment$9$1$1(this, toRemoveKeys, matchedEvents));
            }
        }
    }
}
