/*
 * Turns a JSON array of feed entries into a list holding one parsed feed per element, each built
 * by NewsfeedFactory.parseFeed in array order. It also keeps a fixed table of three group ids with
 * a private lookup against it.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.newsfeed.NewsfeedFactory;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupFeedUtils {

    private static String groupIdsText = "1620,1621,1622";

    private static int[] groupIds = {1620, 1621, 1622};

    public static List parseFeeds(JsonArray resArray) {
        List newsList = new ArrayList();
        // Null or empty input yields a new empty list rather than null, so callers can iterate the
        // result directly.
        if (resArray == null || resArray.size() <= 0) {
            return newsList;
        }
        int size = resArray.size();
        JsonObject[] arr = new JsonObject[size];
        resArray.copyInto(arr);
        for (JsonObject o : arr) {
            // noinspection unchecked
            newsList.add(NewsfeedFactory.parseFeed(o));
        }
        return newsList;
    }

    private static void reset() {
    }

    private static boolean isGroupId(int gid) {
        boolean isGroupFeed = false;
        // Linear scan over groupIds: 1621 finds a match and returns true, 1623 runs to the end and
        // returns false.
        for (int id : groupIds) {
            if (id == gid) {
                isGroupFeed = true;
                break;
            }
        }
        return isGroupFeed;
    }
}
