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
                List list = NewsfeedContentFragment.access$1500(this.timerTask.fragment, feedList);
                List arrayList = new ArrayList();
                // A null or empty list from access$1500 leaves arrayList empty, so no key matches,
                // but the cache rewrite below still runs.
                if (list != null && list.size() > 0) {
                    for (NewsfeedItem newsfeedItem : (List<NewsfeedItem>) list) {
                        // The returned instance is unused because createEvent is static.
                        NewsfeedEventWrapper.getInstance();
                        arrayList.add(NewsfeedEventWrapper.createEvent(newsfeedItem, this.timerTask.fragment));
                    }
                }
                Set keySet = this.timerTask.fragment.queuedEvents.keySet();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                // Match fresh events against the ones already shown; matched keys are replaced later
                for (NewsfeedEvent newsfeedEvent : (List<NewsfeedEvent>) arrayList) {
                    for (Object next : keySet) {
                        NewsfeedEvent newsfeedEvent2 = (NewsfeedEvent) this.timerTask.fragment.queuedEvents.get(next);
                        // A key is claimed at most once, and the break stops a fresh event after
                        // its first match, so pairs are one-to-one. arrayList3 gets the item and
                        // arrayList4 gets the event, in the same order.
                        if (!arrayList2.contains(next) && newsfeedEvent.matchesEvent(newsfeedEvent2)) {
                            arrayList2.add(next);
                            arrayList3.add(newsfeedEvent.getItem());
                            arrayList4.add(newsfeedEvent);
                            break;
                        } else {
                            StringBuilder stringBuilder = new StringBuilder("!toRemoveKeys.contains(key) ---> ");
                            stringBuilder.append(!arrayList2.contains(next)).append(",event.equal4Xiang(xiangEvent) --->").append(newsfeedEvent.matchesEvent(newsfeedEvent2)).append(",toRemoveKeys size ==").append(arrayList2.size()).toString();
                        }
                    }
                }
                try {
                    // Saved order is matched fresh items first, then the previously cached items.
                    // The clear and save below must use the same owner id and type string, or old
                    // rows survive next to the rewritten ones.
                    List cachedItems = NewsfeedContentFragment.access$1500(this.timerTask.fragment, ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).getNewsfeed(this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false));
                    arrayList3.addAll(cachedItems);
                    ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).clearNewsfeed(this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false);
                    ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).saveNewsfeed(arrayList3, this.timerTask.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217", false);
                } catch (NotFoundDAOException e) {
                    // If the DAO is missing, the cache stays as it was, but the UI update below
                    // still runs.
                    e.printStackTrace();
                }
                // Only the matched keys and events are passed on. queuedEvents itself is not changed
                // on this thread.
                this.timerTask.fragment.activity.runOnUiThread(new NewsfeedContentFragment$9$1$1(this, arrayList2, arrayList4));
            }
        }
    }
}
