/*
 * Holds one place in a list of places (address, id, name, coordinates, visit and check-in counts,
 * and activity data), built from snake_case JSON keys by parse. The public visible flag starts
 * true and is not touched by parse. toString joins all parsed fields into one line.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class PoiItemDataModel {

    public String address;

    public String pid;

    public String poiName;

    public long lon;

    public long lat;

    public long totalVisited;

    public long selfCheckin;

    public boolean visible = true;

    private String activityCaption;

    private String phone;

    private long nearbyActivityCount;

    private long activityCount;

    /**
     * A null object gives null rather than an exception, so callers must check the result. Keys
     * are read directly, without containsKey.
     */
    public static PoiItemDataModel parse(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            PoiItemDataModel model = new PoiItemDataModel();
            model.address = jsonObject.getString("address");
            model.activityCaption = jsonObject.getString("activity_caption");
            model.pid = jsonObject.getString("pid");
            model.poiName = jsonObject.getString("poi_name");
            model.lat = jsonObject.getLong("lat");
            model.lon = jsonObject.getLong("lon");
            model.phone = jsonObject.getString("phone");
            model.nearbyActivityCount = jsonObject.getLong("nearby_activity_count");
            model.activityCount = jsonObject.getLong("activity_count");
            // Total visits are read from the key "total_vistited", which has to match the JSON
            // exactly.
            model.totalVisited = jsonObject.getLong("total_vistited");
            model.selfCheckin = jsonObject.getLong("self_checkin");
            return model;
        }
    }

    @Override
    public String toString() {
        return "address = " + address + " activityCaption =  " + activityCaption
                + " pid = " + pid + " name =  " + poiName + " lat = " + lat + " lonGps "
                + lon + " phone = " + phone + " nearby " + nearbyActivityCount
                + " activityCount " + activityCount + " totalVisited = " + totalVisited
                + " selfCheckin = " + selfCheckin;
    }
}
