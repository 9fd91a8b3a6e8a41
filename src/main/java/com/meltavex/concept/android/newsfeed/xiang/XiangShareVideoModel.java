/*
 * Models a shared video entry and writes it into a NewsfeedItem of fixed type 110. The entry holds
 * title, video info, optional preview photos and a forward comment. setTimeFromRequest takes the
 * forward comment from a ShareRequestModel title, and createEvent wraps the item in a
 * NewsfeedUserShareVideo.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareVideo;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;

public class XiangShareVideoModel extends XiangModel {
    @JsonKey("video_info")
    public XiangVideoInfo mVideoInfo;
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;
    @JsonKey("forward_comment")
    public String mForwardComment;
    @JsonKey("title")
    public String mTitle;

    public XiangShareVideoModel() {

    }

    public XiangShareVideoModel(long time, String fromName, long fromUserId, String fromGroupId,
            String title, XiangVideoInfo videoInfo, XiangPhotoInfo photoInfo) {
        // Passes type code 5 with the sender name and id and no location; the forward comment
        // starts null.
        super(5, time, fromName, fromUserId, null);
        mVideoInfo = videoInfo;
        mPhotoInfo = photoInfo;
        mForwardComment = null;
        mTitle = title;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        item.setType(110);
        // Preview URLs become image URLs with a single "photo" label, however many URLs there are.
        if (mPhotoInfo != null && mPhotoInfo.mUrls != null) {
            item.setImageUrls(mPhotoInfo.mUrls);
            item.setTagLabels(new String[]{
                "photo"
            });
        }
        // The title is written whether or not video info exists.
        item.setPendingImage(mTitle);
        // Forward comment, share URL, video URL and support flag are written only with video info,
        // so a comment set by setTimeFromRequest does not reach the item when mVideoInfo is null.
        if (mVideoInfo != null) {
            item.setForwardComment(mForwardComment);
            item.setShareUrl(mVideoInfo.mUrl);
            item.setVideoUrl(mVideoInfo.mVideoUrl);
            item.setVideoSupport(mVideoInfo.mVideoSupport);
        }

    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
        // Requires a ShareRequestModel, otherwise a ClassCastException is thrown. Its
        // getTitle() becomes the forward comment.
        mForwardComment = ((ShareRequestModel) requestModel).getTitle();
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserShareVideo(item);
    }
}
