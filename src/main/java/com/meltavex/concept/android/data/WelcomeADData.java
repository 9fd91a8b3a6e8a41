/*
 * One day's ad entry. parseADData and saveADData map its declared field names to and from JSON
 * keys by reflection.
 */
package com.meltavex.concept.android.data;

public class WelcomeADData {
    public long adgroup_id;

    // 具体某一个广告素材id
    public long creative_id;

    public String pic_url;

    // 日期 yyyyMMdd
    public String datetime;

    // 广告展示的时间 ms
    public int show_time;

    // 额外字段 1,2
    public String ext1;

    public String ext2;

    public boolean isFileDownloaded;
}
