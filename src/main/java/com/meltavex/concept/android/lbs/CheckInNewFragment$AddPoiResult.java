/*
 * Parsed form of an addPoi reply. fromJson reads distance, GPS coordinates and the deflect flag
 * from the top level of the object, and the place's name, id, address, map url and counters from
 * its base_info child. CheckInNewFragment$6$1$1 reads only the public fields; toString prints most
 * fields on one line.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.utils.json.JsonObject;

class CheckInNewFragment$AddPoiResult {
    private long distance;
    public long latGps;
    public long lonGps;
    public String poiName;
    private long visitCount;
    public String pid;
    private String mapUrl;
    private long nearbyActivityCount;
    private long activityCount;
    public int needDeflect;
    public String poiAddress;

    public static CheckInNewFragment$AddPoiResult fromJson(JsonObject obj) {
        // Returns null only for a null object; a reply without base_info yields a result whose
        // name, pid, address and map url stay null and whose counters stay zero.
        CheckInNewFragment$AddPoiResult ret = null;
        if (obj != null) {
            ret = new CheckInNewFragment$AddPoiResult();
            ret.distance = obj.getNum("distance");

            JsonObject baseInfo = obj.getJsonObject("base_info");

            // lat_gps, lon_gps and need2deflect are read from the top level, not from base_info.
            ret.latGps = obj.getNum("lat_gps");
            ret.lonGps = obj.getNum("lon_gps");
            // need2deflect is read as a number and narrowed to int.
            ret.needDeflect = ((int) obj.getNum("need2deflect"));
            if (baseInfo != null) {
                ret.poiName = baseInfo.getString("poi_name");
                ret.visitCount = baseInfo.getNum("visit_count");
                ret.pid = baseInfo.getString("pid");
                ret.mapUrl = baseInfo.getString("map_url");
                ret.nearbyActivityCount = baseInfo.getNum("nearby_activity_count");
                ret.activityCount = baseInfo.getNum("activity_count");
                ret.poiAddress = baseInfo.getString("poi_address");
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "poiName = " + this.poiName + " distance = " + this.distance + " visitCount = " + this.visitCount + " pid = " + this.pid + " mapUrl = " + this.mapUrl + " nearby = " + this.nearbyActivityCount + " activityCount = " + this.activityCount + " poiAddress = " + this.poiAddress;
    }
}
