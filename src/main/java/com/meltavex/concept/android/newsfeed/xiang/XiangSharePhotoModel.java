/*
 * Models a shared photo entry, with optional voice data, and writes it into a NewsfeedItem.
 * fillNewsfeedItem picks type 2004 or 103 from Methods.isLegacyUserId on the item's modify time.
 * It copies the photo info when URLs exist and turns any voice info into an AudioModel.
 * setTimeFromRequest takes the forward comment from a ShareRequestModel title, and createEvent
 * wraps the item in a NewsfeedUserSharePhoto.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePhoto;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;

public class XiangSharePhotoModel extends XiangModel {
    @JsonKey("forward_comment")
    public String mForwardComment;
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;

    @JsonKey("voice_info")
    public XiangVoiceInfo mVoiceInfo;

    public XiangSharePhotoModel() {

    }

    public XiangSharePhotoModel(long time, String fromName, long fromUserId, XiangPhotoInfo photoInfo, String fromGroupId, XiangVoiceInfo voiceInfo) {
        // Passes type code 6 with the sender name and id and no location; the forward comment
        // starts null.
        super(6, time, fromName, fromUserId, null);
        mPhotoInfo = photoInfo;
        mForwardComment = null;
        mVoiceInfo = voiceInfo;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        if (Methods.isLegacyUserId(item.getModifyTime())) {
            item.setType(2004);
        } else {
            item.setType(103);
        }
        // Photo fields are written only when both the photo info and its URL array exist.
        if (mPhotoInfo != null && mPhotoInfo.mUrls != null) {
            item.setTagNames(mPhotoInfo.mUrls);
            item.setTagLabels(new String[]{
                "photo"
            });
            item.setPendingImage(mPhotoInfo.mAlbumName);
            item.setPageChecked(mPhotoInfo.mAlbumId);

            item.setAttachmentNames(new String[]{
                mPhotoInfo.mDescription
            });
            item.setThumbnailIds(mPhotoInfo.mPids);
            // The photo count is fixed at 1 and only one "photo" label is set, whatever the URL
            // array length.
            item.setPhotoCount(1);
            item.setSingleImageWidth(mPhotoInfo.mBigWidth);
            item.setSingleImageHeight(mPhotoInfo.mBigHeight);
            item.setImageWidths(mPhotoInfo.mWidths);
            item.setImageHeights(mPhotoInfo.mHeights);
        }

        // Voice fields go in as url, id, length, size, rate and play count, between a leading 0
        // and a trailing 0 and false. Without voice info no audio model is set.
        if (mVoiceInfo != null) {
            item.setAudioModel(new AudioModel(
                    0,
                    mVoiceInfo.mVoiceUrl,
                    mVoiceInfo.mVoiceId,
                    mVoiceInfo.mVoiceLen,
                    mVoiceInfo.mVoiceSize,
                    mVoiceInfo.mVoiceRate,
                    mVoiceInfo.mVoicePlayCount,
                    0,
                    false));
        }

        // The forward comment is set in every case, with or without photo or voice info.
        item.setForwardComment(mForwardComment);

    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
        // Requires a ShareRequestModel, otherwise a ClassCastException is thrown. Its
        // getTitle() becomes the forward comment.
        mForwardComment = ((ShareRequestModel) requestModel).getTitle();
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserSharePhoto(item);
    }
}
