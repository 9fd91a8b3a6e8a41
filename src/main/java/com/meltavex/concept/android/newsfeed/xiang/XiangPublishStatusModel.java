/*
 * Models a status entry and writes it into a NewsfeedItem of type 502. Entries come either from a
 * StatusSetRequestModel through fromStatusSet or from the public constructor, which takes a sender
 * name and id. fillNewsfeedItem picks its layout by whether mFromName is null. A
 * StatusForwardRequestModel later passed to setTimeFromRequest supplies the share reason, and
 * createEvent wraps the item in a NewsfeedUserStatusUpdate.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserStatusUpdate;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.StatusForwardRequestModel;
import com.meltavex.concept.android.queue.StatusSetRequestModel;
import com.meltavex.concept.utils.json.JsonObject;

public class XiangPublishStatusModel extends XiangModel {
    @JsonKey("content")
    public String mContent;
    @JsonKey("big_emotion")
    public String mBigEmotion;
    @JsonKey("share_reason")
    public String mShareReason;

    public XiangPublishStatusModel() {

    }

    public XiangPublishStatusModel(long time, String fromName, long fromUserId, String fromGroupId, String content, String emotionId) {
        // Passes type code 1 with the sender name and id and no location; the share reason starts
        // empty until setTimeFromRequest fills it.
        super(1, time, fromName, fromUserId, null);
        mShareReason = null;
        mContent = content;
        mBigEmotion = emotionId;
    }

    private XiangPublishStatusModel(long time, String content, XiangLocationInfo locationInfo, String emotionId) {
        // Passes a null sender name and a zero sender id to XiangModel, together with the
        // location.
        super(1, time, null, 0, locationInfo);
        mContent = content;
        mBigEmotion = emotionId;
    }

    /**
     * Content comes from getName() and the big emotion id from getContent().
     * Null extra JSON means no location.
     */
    public static XiangPublishStatusModel fromStatusSet(
            StatusSetRequestModel statusSetRequestModel) {
        JsonObject extra = statusSetRequestModel.getExtraJson();
        XiangLocationInfo locationInfo;
        // The extra JSON supplies place id, latitude, longitude and place name; the leading 0 is
        // passed as the first location argument.
        if (extra != null) {
            locationInfo = new XiangLocationInfo(
                    0,
                    extra.getString("place_id"),
                    extra.getNum("gps_latitude"),
                    extra.getNum("gps_longitude"),
                    extra.getString("place_name"));
        } else {
            locationInfo = null;
        }
        return new XiangPublishStatusModel(
                statusSetRequestModel.getUpdateTime(),
                statusSetRequestModel.getName(),
                locationInfo,
                statusSetRequestModel.getContent());
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        // With no sender name, content and emotion go to the pending image and link. Otherwise the
        // share reason becomes the pending image, the content the forwarded status and the emotion
        // the pending source.
        if (mFromName == null) {
            item.setPendingImage(mContent);
            item.setPendingLink(mBigEmotion);
        } else {
            item.setPendingImage(mShareReason);
            item.setForwardStatus(mContent);
            item.setPendingSource(mBigEmotion);
        }
        item.setType(502);
    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
        // Only a forward request changes the model: its getContent() becomes the share
        // reason.
        if (requestModel instanceof StatusForwardRequestModel) {
            mShareReason = ((StatusForwardRequestModel) requestModel).getContent();
        }
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserStatusUpdate(item);
    }
}
