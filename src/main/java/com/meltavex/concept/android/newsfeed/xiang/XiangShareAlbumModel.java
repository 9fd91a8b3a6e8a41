/*
 * Models a shared album entry and writes it into a NewsfeedItem, with the photo info, a forward
 * comment and a from-profile flag. fillNewsfeedItem runs Methods.isLegacyUserId on the item's
 * modify time. That one result picks the item type, which setter receives the photo URLs and which
 * setter receives the comment. setTimeFromRequest takes the comment from a ShareRequestModel
 * title, and createEvent wraps the item in a NewsfeedUserShareAlbum.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareAlbum;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;

public class XiangShareAlbumModel extends XiangModel {
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;
    @JsonKey("forward_comment")
    public String mForwardComment;
    @JsonKey("is_from_profile")
    public int mFromProfile; // 1 表示来自用户主页

    public XiangShareAlbumModel() {

    }

    public XiangShareAlbumModel(long time, String fromName, long fromUserId, XiangPhotoInfo photoInfo, String fromGroupId) {
        // Delegates with no forward comment and a from-profile flag of 0.
        this(time, fromName, fromUserId, photoInfo, null, 0);
    }

    public XiangShareAlbumModel(long time, String fromName, long fromUserId, XiangPhotoInfo photoInfo, String forwardComment, int isFromProfile) {
        // Passes type code 7 with the sender name and id and no location.
        super(7, time, fromName, fromUserId, null);
        mPhotoInfo = photoInfo;
        mForwardComment = forwardComment;
        mFromProfile = isFromProfile;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);

        // A legacy result gives type 2009 and an ordinary one 104; the same flag is reused below
        // for the URLs and the comment.
        boolean isObsoleteUser = Methods.isLegacyUserId(item.getModifyTime());
        if (isObsoleteUser) {
            item.setType(2009);

        } else {
            item.setType(104);
        }

        if (mPhotoInfo != null && mPhotoInfo.mUrls != null) {
            // Example: a non-legacy item with mFromProfile 1 still gets its URLs as image URLs;
            // only a non-legacy item not from the profile gets them as tag names.
            if (isObsoleteUser || mFromProfile == 1) {
                item.setImageUrls(mPhotoInfo.mUrls);
            } else {
                item.setTagNames(mPhotoInfo.mUrls);
            }
            int len = mPhotoInfo.mUrls.length;
            // One "photo" label per URL, and the photo count below equals the URL count.
            String[] photoIds = new String[len];
            for (int i = 0; i < len; i++) {
                photoIds[i] = "photo";
            }
            item.setTagLabels(photoIds);
            item.setPendingImage(mPhotoInfo.mAlbumName);
            item.setPageChecked(mPhotoInfo.mAlbumId);

            item.setThumbnailIds(mPhotoInfo.mPids);
            item.setPhotoCount(len);
            item.setSingleImageWidth(mPhotoInfo.mBigWidth);
            item.setSingleImageHeight(mPhotoInfo.mBigHeight);
            item.setImageWidths(mPhotoInfo.mWidths);
            item.setImageHeights(mPhotoInfo.mHeights);
        }
        // The comment is written even when photo info is missing: into the share comment for
        // legacy items, else into the forward comment.
        if (isObsoleteUser) {
            item.setShareComment(mForwardComment);
        } else {
            item.setForwardComment(mForwardComment);
        }

    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
        // Requires a ShareRequestModel, otherwise a ClassCastException is thrown. Its
        // getTitle() is stored as the forward comment.
        mForwardComment = ((ShareRequestModel)requestModel).getTitle();
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserShareAlbum(item);
    }
}
