/*
 * Models a shared link entry and writes it into a NewsfeedItem of fixed type 107. The entry holds
 * title, description, shared URL, optional preview photos and a forward comment. fillNewsfeedItem
 * copies these fields, and setTimeFromRequest takes the forward comment from a ShareRequestModel
 * title. createEvent wraps the item in a NewsfeedUserShareLink.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareLink;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;

public class XiangShareLinkModel extends XiangModel {
    @JsonKey("forward_comment")
    public String mForwardComment;
    @JsonKey("title")
    public String mTitle;
    @JsonKey("url_by_share")
    public String mUrlByShare;
    @JsonKey("description")
    public String mDescription;
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;

    public XiangShareLinkModel() {

    }

    public XiangShareLinkModel(long time, String fromName, String title, String description, String urlByShare,
            XiangPhotoInfo photoInfo) {
        // Passes type code 4 with a null sender name, a zero sender id and no location.
        super(4, time, null, 0, null);
        mForwardComment = null;
        mPhotoInfo = photoInfo;
        mUrlByShare = urlByShare;
        mTitle = title;
        mDescription = description;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        // The type is fixed, with no legacy check on the modify time.
        item.setType(107);
        item.setForwardComment(mForwardComment);
        item.setShareUrl(mUrlByShare);
        item.setPendingImage(mTitle);
        item.setPendingSummary(mDescription);
        // Photo URLs become image URLs, but only one "photo" label is set, however many URLs there
        // are.
        if (mPhotoInfo != null && mPhotoInfo.mUrls != null) {
            item.setImageUrls(mPhotoInfo.mUrls);
            item.setTagLabels(new String[]{
                "photo"
            });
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
        return new NewsfeedUserShareLink(item);
    }
}
