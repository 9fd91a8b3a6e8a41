/*
 * Feed model for a photo post, optionally with a voice clip, built either from a group upload
 * request or from sound-and-picture data. Both factories measure the local images with
 * getImageSizes and wrap them in an XiangPhotoInfo. fillNewsfeedItem maps the photo, voice and
 * location fields onto the item and sets type 701, and createEvent wraps the item in a
 * NewsfeedUserPhotoPublicOne. setTimeFromRequest does nothing here, so the time set at creation,
 * or read from publish_time in fromJson, is kept.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserPhotoPublicOne;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.File;

public class XiangPublishPhotoModel extends XiangModel
{

    /**
     * Written under voice_info; it is null for posts built from group requests.
     */
    @JsonKey("voice_info")
    public XiangVoiceInfo mVoiceInfo;
    @JsonKey("photo_info")
    public XiangPhotoInfo mPhotoInfo;

    public XiangPublishPhotoModel()
    {

    }

    private XiangPublishPhotoModel(long time, XiangVoiceInfo voiceInfo, XiangPhotoInfo photoInfo, XiangLocationInfo locationInfo)
    {
        // The from name and id are left as null and 0; fillNewsfeedItem copies them into the
        // modify fields.
        super(XiangModel.XIANG_PUBISH_PHOTO, time, null, 0, locationInfo);
        mVoiceInfo = voiceInfo;
        mPhotoInfo = photoInfo;
    }

    /**
     * 从多笔请求创建Feed
     *
     * @param model 多笔请求包含的Model
     * @return 创建的Feed
     */
    public static XiangPublishPhotoModel fromGroupRequest(GroupRequestModel model)
    {
        // The string from model.getImagePaths() is split on commas. For example,
        // "a.jpg,b.jpg" gives two URLs. Trailing empty parts are dropped, but an empty string
        // still gives one empty URL.
        String urls = model.getImagePaths();
        String[] urlAry = urls.split(",");
        Pair imageSize = getImageSizes(urlAry);
        // An empty request name falls back to a fixed album title.
        String title = TextUtils.isEmpty(model.getName()) ? "手机相册" : model.getName();
        // An empty status code gives album id 0. Otherwise the code must parse as a long, or
        // Long.valueOf throws NumberFormatException.
        long albumId = TextUtils.isEmpty(model.getStatusCode()) ? 0L : Long.valueOf(
                model.getStatusCode()).longValue();
        // The request's tag becomes the photo description.
        XiangPhotoInfo photoInfo = new XiangPhotoInfo(urlAry, title, albumId, model.getTag(),
                (int[])imageSize.first, (int[])imageSize.second);
        JsonObject json = model.getExtraJson();
        XiangLocationInfo locationInfo = null;
        // Location info is built only when the request carries extra JSON, from its place id, GPS
        // coordinates and place name.
        if (json != null)
        {
            locationInfo = new XiangLocationInfo(0, json.getString("place_id"),
                    json.getNum("gps_latitude"), json
                    .getNum("gps_longitude"), json.getString("place_name"));
        }
        // No voice info is attached, and the time is the request's update time.
        return new XiangPublishPhotoModel(
                model.getUpdateTime(), null, photoInfo, locationInfo);
    }

    /**
     * 从SoundPicData创建Feed
     */
    public static XiangPublishPhotoModel fromSoundPicData(Sound_Pic_Data data, long time)
    {
        // A single image, so each size array has one entry.
        String[] urls = new String[]{data.imagePath};
        Pair imageSize = getImageSizes(urls);
        XiangPhotoInfo photoInfo = new XiangPhotoInfo(urls, "语音相册", 0, data.description,
                (int[])imageSize.first, (int[])imageSize.second);
        String voicePath = data.getFilePath();
        int voiceSize = 0;
        if (voicePath != null)
        {
            // The voice size is the file length in bytes, cast to int; File.length returns 0 for a
            // missing file.
            voiceSize = (int)new File(voicePath).length();
        }
        // startTime is cast to int before it is passed in.
        XiangVoiceInfo voiceInfo = new XiangVoiceInfo(
                0, data.getSourcePath(), (int) data.startTime, 0, voiceSize, data.duration);
        return new XiangPublishPhotoModel(time, voiceInfo, photoInfo, null);
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem newsfeedItem)
    {
        super.fillNewsfeedItem(newsfeedItem);
        // Photo fields are set only when urls exist; the type below is set in both cases.
        if (mPhotoInfo != null && mPhotoInfo.mUrls != null)
        {
            newsfeedItem.setTagUrls(mPhotoInfo.mUrls);
            newsfeedItem.setTagLabels(new String[]{"photo"});
            newsfeedItem.setPendingImage(mPhotoInfo.mAlbumName);
            newsfeedItem.setSourceId(mPhotoInfo.mAlbumId);
            // The description is stored as a one-element image url array. The thumbnail ids and
            // photo count are fixed at one entry, however many urls there are.
            newsfeedItem.setImageUrls(new String[]{mPhotoInfo.mDescription});
            newsfeedItem.setThumbnailIds(new long[]{1L});
            newsfeedItem.setPhotoCount(1);
            newsfeedItem.setImageWidths(mPhotoInfo.mWidths);
            newsfeedItem.setImageHeights(mPhotoInfo.mHeights);
        }
        newsfeedItem.setType(701);

        if (mVoiceInfo != null)
        {
            // The voice info becomes an AudioModel on the item, with the voice fields passed by
            // position into its constructor.
            AudioModel audioModel = new AudioModel(0, mVoiceInfo.mVoiceUrl, mVoiceInfo.mVoiceId, mVoiceInfo.mVoiceLen,
                    mVoiceInfo.mVoiceSize, mVoiceInfo.mVoiceRate, mVoiceInfo.mVoicePlayCount, 0, false);
            newsfeedItem.setAudioModel(audioModel);
        }
    }

    /**
     * 不考虑请求对时间带来的影响
     */
    @Override
    public final void setTimeFromRequest(BaseRequestModel baseRequestModel)
    {

    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem newsfeedItem)
    {
        return new NewsfeedUserPhotoPublicOne(newsfeedItem);
    }

}
