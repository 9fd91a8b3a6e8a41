/*
 * Parses JSON text with JsonParser and hands the resulting JsonObject to
 * DetailOfPoiFullInfoData.parse, then checks the fields the place page reads. One test covers the
 * display type, the base info, the extended info and the friend-visited list, including an entry
 * that is not an object. The other checks what stays at its default when sections or keys are
 * missing.
 */
package com.meltavex.concept.android.lbs.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import org.junit.Test;

/** The place-detail reply (poi full info) as the place page reads it. */
public class DetailOfPoiFullInfoDataTest {

    private static DetailOfPoiFullInfoData parse(String json) {
        // The cast requires the JSON text to be an object at the top level.
        return DetailOfPoiFullInfoData.parse((JsonObject) JsonParser.parse(json));
    }

    @Test
    public void readsTypeBaseAndVisitorsSkippingEntriesThatAreNotObjects() {
        DetailOfPoiFullInfoData info = parse("{\"poiDisplayType\":2,"
                + "\"poiBaseInfo\":{\"name\":\"Cafe\",\"pid\":\"p1\",\"detailAddress\":\"1 Main St\"},"
                + "\"poiExtInfo\":{\"distance\":120.5,\"phone\":\"555\",\"totalVisited\":9,"
                + "\"friendVisitedCount\":2,\"friendVisitedList\":[{\"userName\":\"Ann\",\"userHeadUrl\":\"u1\"},7,"
                + "{\"userHeadUrl\":\"u2\"}]}}");
        assertEquals(2, info.poiDisplayType);
        assertEquals("Cafe", info.baseInfo.poiName);
        assertEquals("1 Main St", info.baseInfo.detailAddress);
        assertEquals(120.5, info.extInfo.distance, 1e-9);
        assertEquals(9, info.extInfo.totalVisited);
        // friendVisitedList has three entries (an object, the number 7, an object), and size 2
        // shows that the 7 was skipped. Index 1 is therefore the third entry, the one with "u2".
        assertEquals(2, info.extInfo.friendVisitedList.size());
        assertEquals("u2", ((FriendVisitedData) info.extInfo.friendVisitedList.get(1)).userHeadUrl);
    }

    @Test
    public void absentSectionsStayNull() {
        DetailOfPoiFullInfoData info = parse("{\"poiBaseInfo\":{\"pid\":\"p2\"}}");
        // poiDisplayType is missing, so it reads as 0. poiBaseInfo is there but has no name, so
        // poiName is null. poiExtInfo is missing, so extInfo stays null.
        assertEquals(0, info.poiDisplayType);
        assertNull(info.baseInfo.poiName);
        assertNull(info.extInfo);
    }
}
