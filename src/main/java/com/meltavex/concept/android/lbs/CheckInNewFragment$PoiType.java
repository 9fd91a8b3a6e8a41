/*
 * Holds one category from the category list; its name is what the picker lists and what is sent as
 * the type id with addPoi.
 */
package com.meltavex.concept.android.lbs;

class CheckInNewFragment$PoiType {
    private long poiId;
    private CheckInNewFragment owner;
    public String name = null;

    public CheckInNewFragment$PoiType(CheckInNewFragment owner, long poiId, String name) {
        this.name = name;
    }
}
