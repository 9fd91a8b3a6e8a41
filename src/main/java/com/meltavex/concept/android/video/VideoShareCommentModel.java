package com.meltavex.concept.android.video;

import android.text.SpannableString;

import com.meltavex.concept.android.comment.ShareCommentModel;
import com.meltavex.concept.android.music.ugc.model.AudioModel;

/**
 * 分享的视频
 *
 * A shared video for VideoShareCommentFragment, built by the feed cards, the profile and the news
 * list; VideoShareCommentFragment.launch copies its fields into the page arguments. As in the other
 * share models, the base content holds the sharer's head url and authorName the sharer's name; the
 * time-and-source line is the styled content. description is the share text and fromName the name
 * of the video's original sharer.
 */
public class VideoShareCommentModel extends ShareCommentModel {
    public String description;
    public String fromName;
    /** 1 when the video only plays on its share page, 2 when it plays through the web url. */
    public int videoSupport;
    public String title;
    public String coverUrl;
    public String videoUrl;
    public String shareUrl;
    public long sourceId;
    public long ownerId;
    public long fromId;
    public int type;
    /** True when opened without the share itself, so the page fetches it. */
    public boolean fromMessage;
    public int feedType;

    /*
     * Feed-side extras copied in after construction by the feed items, kept in memory only.
     */
    private int photoCount;
    private int photoTotal;
    private String footerText;
    private AudioModel audioModel;
    private AudioModel[] audioModels;
    private boolean showHeader;

    public VideoShareCommentModel(String headUrl, String userName, int creatorId, Boolean anonymous,
            SpannableString timeSpan, long stamp, int commentCount, int shareCount, int sourceType,
            String description, String fromName, int videoSupport, String videoUrl, String shareUrl,
            String title, String coverUrl, int linkCount, long sourceId, long ownerId, long fromId,
            int type, boolean fromMessage, int feedType) {
        super(headUrl, userName, creatorId, anonymous, timeSpan, stamp, commentCount, shareCount,
                sourceType, title, fromName, 0);
        this.description = description;
        this.fromName = fromName;
        this.videoSupport = videoSupport;
        this.title = title;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.shareUrl = shareUrl;
        this.sourceId = sourceId;
        this.ownerId = ownerId;
        this.fromId = fromId;
        this.type = type;
        this.fromMessage = fromMessage;
        this.feedType = feedType;
    }

    public final void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }


    public final void setPhotoTotal(int photoTotal) {
        this.photoTotal = photoTotal;
    }


    public final void setFooterText(String footerText) {
        this.footerText = footerText;
    }


    /** The feed's voice, so a clip already playing on the card keeps its state here. */
    public final void setAudioModel(AudioModel audioModel) {
        this.audioModel = audioModel;
    }


    public final void setAudioModels(AudioModel[] audioModels) {
        this.audioModels = audioModels;
    }


    public final void setShouldShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

}
