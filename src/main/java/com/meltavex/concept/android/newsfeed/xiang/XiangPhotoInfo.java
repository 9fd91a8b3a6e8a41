/*
 * Holds photo data for a feed entry: image urls, album name and id, description, photo ids and the
 * size of each image. The full constructor takes mBigWidth and mBigHeight from the first entries
 * of the width and height arrays, or sets them to 0 when either array is missing or empty; toJson
 * leaves out those zeros.
 */
package com.meltavex.concept.android.newsfeed.xiang;

public class XiangPhotoInfo extends JSONModel
{
    @JsonKey("urls")
    public String[] mUrls;
    @JsonKey("album_name")
    public String mAlbumName;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("album_id")
    public long mAlbumId;
    @JsonKey("description")
    public String mDescription;
    @JsonKey("pids")
    public long[] mPids;
    @JsonKey("big_widths")
    public int[] mWidths;
    @JsonKey("big_heights")
    public int[] mHeights;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("big_width")
    public int mBigWidth;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("big_height")
    public int mBigHeight;

    public XiangPhotoInfo()
    {

    }

    public XiangPhotoInfo(String[] url)
    {
        // Only urls are set; the other fields become null or 0, so the big width and height are 0.
        this(url, null, null, 0, null, null, null);
    }

    public XiangPhotoInfo(String[] url, String albumName, long albumId, String description,
                          int[] widths, int[] heights)
    {
        // Delegates with the photo id array set to null.
        this(url, null, albumName, albumId, description, widths, heights);
    }


    public XiangPhotoInfo(String[] url, long[] pid, String albumName, long albumId,
                          String description, int[] widths, int[] heights)
    {
        mUrls = url;
        mAlbumName = albumName;
        mAlbumId = albumId;
        mDescription = description;
        mPids = pid;
        mWidths = widths;
        mHeights = heights;

        // For example, widths {640, 320} and heights {480, 240} give a big size of 640 by 480.
        if (mWidths != null && mHeights != null && mWidths.length > 0 && mHeights.length > 0)
        {
            mBigWidth = mWidths[0];
            mBigHeight = mHeights[0];
        }
        else
        {
            mBigWidth = mBigHeight = 0;
        }
    }
}
