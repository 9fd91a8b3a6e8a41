/*
 * Holds location data (POI ids, coordinates, POI name) that maps to JSON through its JsonKey
 * names; toJson leaves out the id and coordinates when they are zero.
 */
package com.meltavex.concept.android.newsfeed.xiang;

public class XiangLocationInfo extends JSONModel
{
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("id_by_poi")
    public long mIdByPoi;
    @JsonKey("pid_by_poi")
    public String mPidByPoi;
    /**
     * Coordinates are stored as long, so a fractional value cannot be held here.
     */
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("latitude")
    public long mLatitude;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("longitude")
    public long mLongitude;
    @JsonKey("name_by_poi")
    public String mNameByPoi;

    /**
     * fillFields creates this class reflectively through getConstructor, which finds only public
     * constructors, so this one must stay public.
     */
    public XiangLocationInfo()
    {

    }

    public XiangLocationInfo(long idByPoi, String pidByPoi, long latitude, long longitude, String nameByPoi)
    {
        // id_by_poi 始终为0
        mIdByPoi = 0L;
        mPidByPoi = pidByPoi;
        mLatitude = latitude;
        mLongitude = longitude;
        mNameByPoi = nameByPoi;
    }
}
