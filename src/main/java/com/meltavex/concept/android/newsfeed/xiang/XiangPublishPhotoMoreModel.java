/*
 * Models a multi-photo publish entry that is built from a queued group upload request and then
 * written into a NewsfeedItem. fromGroupRequest splits the request's comma-separated image paths
 * and asks XiangModel for their sizes. It packs them with album, description and location data
 * into the private constructor. fillNewsfeedItem copies that photo info onto the item and always
 * stamps type 709, and createEvent wraps the item in a NewsfeedUserPhotoPublicMore.
 * setTimeFromRequest leaves the model unchanged.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserPhotoPublicMore;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.utils.json.JsonObject;

public class XiangPublishPhotoMoreModel extends XiangModel {
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;

    /**
     * Example: image paths "a.jpg,b.jpg" split into two items, so the widths and heights from
     * getImageSizes line up with two URLs. An empty album name falls back to a fixed default name
     * and an empty album id to 0. A non-numeric album id makes Long.valueOf throw
     * NumberFormatException.
     */
    public static XiangPublishPhotoMoreModel fromGroupRequest(GroupRequestModel groupRequestModel) {
        String itemList = groupRequestModel.getImagePaths();
        String[] items = itemList.split(",");
        Pair<int[], int[]> p = XiangModel.getImageSizes(items);
        XiangPhotoInfo photoInfo = new XiangPhotoInfo(
                items,
                TextUtils.isEmpty(groupRequestModel.getAlbumName()) ? "手机相册" : groupRequestModel.getAlbumName(),
                TextUtils.isEmpty(groupRequestModel.getAlbumId()) ? 0L : Long.valueOf(groupRequestModel
                        .getAlbumId()), groupRequestModel.getDescription(),
                p.first,
                p.second);
        JsonObject extra = groupRequestModel.getExtraJson();
        // Location comes only from the request's extra JSON, with place id, latitude, longitude
        // and place name; without extra JSON the model carries no location.
        XiangLocationInfo info;
        if (extra != null) {
            info = new XiangLocationInfo(
                    0,
                    extra.getString("place_id"),
                    extra.getNum("gps_latitude"),
                    extra.getNum("gps_longitude"),
                    extra.getString("place_name"));
        } else {
            info = null;
        }
        return new XiangPublishPhotoMoreModel(groupRequestModel.getUpdateTime(), info, photoInfo);
    }

    public XiangPublishPhotoMoreModel() {
    }

    private XiangPublishPhotoMoreModel(long time, XiangLocationInfo locationInfo,
                                       XiangPhotoInfo photoInfo) {
        // Passes type code 3 to XiangModel with a null sender name and a zero sender id.
        super(3, time, null, 0, locationInfo);
        mPhotoInfo = photoInfo;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        // Photo fields are filled only when both the photo info and its URL array exist; otherwise
        // only the type set at the end reaches the item.
        if (mPhotoInfo != null && mPhotoInfo.mUrls != null) {
            int length = mPhotoInfo.mUrls.length;
            item.setTagNames(mPhotoInfo.mUrls);
            String[] photoIds = new String[length];
            long[] resultArrayLong = new long[length];
            // Every photo gets the label "photo" and the thumbnail id 1, so three URLs give
            // ["photo","photo","photo"], [1,1,1] and a photo count of 3.
            for (int i = 0; i < length; i++) {
                photoIds[i] = "photo";
                resultArrayLong[i] = 1;
            }
            item.setTagLabels(photoIds);
            item.setPhotoCount(length);
            item.setPendingImage(mPhotoInfo.mAlbumName);
            item.setAlbumId(mPhotoInfo.mAlbumId);
            // The one description is wrapped in a one-element array, whatever the number of
            // photos.
            item.setAttachmentNames(new String[] {
                mPhotoInfo.mDescription
            });
            item.setThumbnailIds(resultArrayLong);
            item.setImageWidths(mPhotoInfo.mWidths);
            item.setImageHeights(mPhotoInfo.mHeights);
        }
        item.setType(709);
    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserPhotoPublicMore(item);
    }
}
