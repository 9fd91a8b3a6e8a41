/*
 * Turns the raw location feed response, an array of JSON objects, into an array of feed entries,
 * one per input object and in the same order. Each entry copies user, place, coordinate, status
 * and media fields from snake_case keys. The server data_type is mapped through a static table to
 * one of four local type constants, and the place name is stripped of HTML. A nested
 * status_forward object, when present, supplies the forwarded status and its owner name.
 */
package com.meltavex.concept.android.lbs.parser;

import android.text.Html;
import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

import java.util.HashMap;
import java.util.Vector;

public class LbsFeedData {

    /** 解析地点流的原始response **/
    public static LbsFeedData[] fromJsonArray(JsonObject[] jArray) {

        // Entries collect in a Vector and are copied into an exactly sized array at the end. A
        // null array throws NullPointerException in the loop; an empty one yields an empty array.
        Vector vector = new Vector();
        for (JsonObject jsonObject : jArray) {
            LbsFeedData d = new LbsFeedData();
            // No key is checked with containsKey here, so whatever getString or getLong return for
            // a missing key goes straight into the entry.
            d.poiPhone = jsonObject.getString("poi_phone");
            // getLong's result boxes to Long and so matches the 1L..4L keys. A missing or
            // unknown data_type leaves dataType at 0.
            Integer mappedType = (Integer) dataTypeMap.get(jsonObject.getLong("data_type"));
            d.dataType = mappedType != null ? mappedType : 0;
            d.userId = jsonObject.getLong("user_id");
            d.privacy = jsonObject.getLong("privacy");
            d.poiAddress = jsonObject.getString("poi_address");
            d.userName = jsonObject.getString("user_name");
            d.pid = jsonObject.getString("pid");
            d.locateType = jsonObject.getLong("locate_type");
            d.addTime = jsonObject.getLong("add_time");
            // Null or empty poi_name becomes "", so poiName is never null. Other names have tags
            // and entities resolved, e.g. "A&amp;B" becomes "A&B".
            String str = jsonObject.getString("poi_name");
            if (!TextUtils.isEmpty(str)) {
                d.poiName = Html.fromHtml(str).toString();
            } else {
                d.poiName = "";
            }
            d.distance = jsonObject.getLong("distance");
            d.longitudeGps = jsonObject.getLong("longitude_gps");
            d.longitudePoi = jsonObject.getLong("longitude_poi");
            d.latitudeGps = jsonObject.getLong("latitude_gps");
            d.latitudePoi = jsonObject.getLong("latitude_poi");
            d.statusText = jsonObject.getString("status_text");
            d.tinyUrl = jsonObject.getString("tiny_url");
            d.replyCount = jsonObject.getLong("reply_count");
            d.feedImageUrl = jsonObject.getString("feed_image_url");
            d.sourceId = jsonObject.getLong("source_id");
            d.mediaId = jsonObject.getLong("media_id");
            d.lbsId = jsonObject.getLong("lbs_id");
            d.title = jsonObject.getString("title");
            d.originTitle = jsonObject.getString("origin_title");
            d.prefix = jsonObject.getString("prefix");
            // The forward fields are set only when getJsonObject returns a non-null object;
            // otherwise they stay null.
            JsonObject jo = jsonObject.getJsonObject("status_forward");
            if (null != jo) {
                d.forwardStatus = jo.getString("status");
                d.forwardOwnerName = jo.getString("owner_name");
            }
            vector.add(d);
        }
        LbsFeedData[] resultF = new LbsFeedData[vector.size()];
        vector.copyInto(resultF);

        return resultF;
    }

    private String prefix;

    public String forwardOwnerName;

    public String forwardStatus;

    public String originTitle;

    public long mediaId;

    public String title;

    public String feedImageUrl;

    public long replyCount;

    public String tinyUrl;

    public String statusText;

    public long privacy;

    private long distance;

    private long locateType;

    private long longitudeGps;

    private long latitudeGps;

    private String poiPhone;

    public String pid;

    public String poiName;

    public String poiAddress;

    public String userName;

    public long longitudePoi;

    public long latitudePoi;

    public long addTime;

    public long lbsId;

    public long sourceId;

    public int dataType;

    public long userId;

    /**
     * Maps boxed Long server codes to boxed Integer local type constants. It is read only in
     * fromJsonArray.
     */
    private static HashMap dataTypeMap = new HashMap();

    /**
     * These are the values dataType takes when data_type is 1 to 4. Any other code gives 0, which
     * none of them equals.
     */
    public static final int DATA_TYPE_PLAY = 502;

    public static final int DATA_TYPE_FEED = 701;

    public static final int DATA_TYPE_VIDEO = 1101;

    public static final int DATA_TYPE_VIP = 1104;

    // 服务端data_type到本地数据类型的映射
    static {
        // Keys must stay long literals and values int constants. The lookup boxes a long and casts
        // the hit to Integer, so an int key would never match and a non-Integer value would throw
        // ClassCastException. The map field above is created first, since static initializers run
        // in textual order.
        dataTypeMap.put(1L, DATA_TYPE_PLAY);
        dataTypeMap.put(2L, DATA_TYPE_FEED);
        dataTypeMap.put(3L, DATA_TYPE_VIDEO);
        dataTypeMap.put(4L, DATA_TYPE_VIP);
    }

    /**
     * Not every field is included, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "========poi=" + poiPhone + " dataType " + dataType + " userId "
                + userId + " privacy =" + privacy + " poi" + poiAddress + "name = " + userName + "pid = " + pid
                + " locate type = " + locateType + "addTime = " + addTime + "poiName =" + poiName + "distance " + distance
                + "lonGps =" + longitudeGps + "longPoi = " + longitudePoi + "latGps = " + latitudeGps + " latPoi = "
                + latitudePoi + "status = " + statusText + "feedImageUrl = " + feedImageUrl + "title = " + title
                + "srcId = " + sourceId + "mediaId = "+mediaId;
    }
}
