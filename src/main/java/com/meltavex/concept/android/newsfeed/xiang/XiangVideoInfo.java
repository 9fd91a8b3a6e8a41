/*
 * Holds the JSON-mapped url, video_url and video_support values of a shared video, with a default
 * of 0 declared for video_support. XiangShareVideoModel.fillNewsfeedItem copies all three onto the
 * item.
 */
package com.meltavex.concept.android.newsfeed.xiang;

public class XiangVideoInfo extends JSONModel {
    @JsonKey("url")
    public String mUrl;
    @JsonKey("video_url")
    public String mVideoUrl;
    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("video_support")
    public int mVideoSupport;

    public XiangVideoInfo() {

    }

    public XiangVideoInfo(String url, String videoUrl, int videoSupport) {
        mUrl = url;
        mVideoUrl = videoUrl;
        mVideoSupport = videoSupport;
    }

}
