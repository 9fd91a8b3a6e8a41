/*
 * Holds a shared photo's card data for its comment page: the ids of the sharer, source, owner,
 * photo, album and place, the image urls and sizes, and optionally a voice. The constructor hands
 * the common counts and texts to ShareCommentModel and keeps the rest in its own fields.
 * setAudioInfo, setPictureSizes, setFooterText and the size setters fill in parts the opener may
 * know only later, and the getters read them back.
 */
package com.meltavex.concept.android.comment;

import android.text.SpannableString;

/**
 * 分享的照片
 * 
 * A shared photo, with its place and an optional voice, for SharePhotoCommentFragment. The base
 * content holds the share text, shareTitle the photo title and ownerName the photo owner's name.
 */
public class SharePhotoCommentModel extends ShareCommentModel {
	public String avatarUrl;
	public int feedType;
	/**
	 * Set from the constructor argument of the same name.
	 */
	public boolean fromMessage;
	/** is_gif flag of each photo, 1 for a GIF. */
	public int[] gifFlags;
	/** The card's time-and-source line (null when the opener has none) and its icon id. */
	public SpannableString ownerText;
	public long ownerUserId;

	/**
	 * Replaceable later through setImageUrl; largeUrl is set only by the constructor.
	 */
	private String imageUrl;
	private String largeUrl;
	private String footerText;
	private long userId;
	private long sourceId;
	private long ownerId;
	private long photoId;
	private long albumId;
	private long lbsId;
	private String pid;
	private String placeName;
	private String address;
	/**
	 * Kept as the long values the opener passes, with no conversion here.
	 */
	private long longitude;
	private long latitude;
	private int type;
	/**
	 * Both stay 0 until their setters are called.
	 */
	private int imgLargeWidth;
	private int imgLargeHeight;

	/**
	 * The voice fields stay 0 or null unless setAudioInfo is called.
	 */
	private long voiceId;
	private String voiceUrl;
	private int voiceLength;
	private int voicePlayCount;
	private int voiceSize;
	private int voiceRate;

	public SharePhotoCommentModel(String avatarUrl, String userName, int creatorId, Boolean anonymous,
			SpannableString timeSpan, long stamp, int commentCount, int shareCount, int sourceType,
			String content, String ownerName, String imageUrl, String largeUrl, String title, long userId,
			long sourceId, long ownerId, long photoId, long albumId, long lbsId, String pid,
			String placeName, String address, long longitude, long latitude, int type,
			boolean fromMessage, int feedType) {
		// title goes to the base as the share title that getTitle returns; content and ownerName
		// go there too.
		super(content, userName, creatorId, anonymous, timeSpan, stamp, commentCount, shareCount,
				sourceType, title, ownerName, 0);
		// authorName takes the sharer's user name, the same value the base receives.
		this.authorName = userName;
		this.avatarUrl = avatarUrl;
		// ownerText and ownerUserId reuse timeSpan and stamp, which the base constructor also
		// receives.
		this.ownerText = timeSpan;
		this.ownerUserId = stamp;
		this.imageUrl = imageUrl;
		this.largeUrl = largeUrl;
		this.userId = userId;
		this.sourceId = sourceId;
		this.ownerId = ownerId;
		this.photoId = photoId;
		this.albumId = albumId;
		this.lbsId = lbsId;
		this.pid = pid;
		this.placeName = placeName;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.type = type;
		this.fromMessage = fromMessage;
		this.feedType = feedType;
	}

	/**
	 * The shared photo's voice. Only called when the feed has one.
	 */
	public final void setAudioInfo(long voiceId, String voiceUrl, int voiceLength, int voicePlayCount,
			int voiceSize, int voiceRate) {
		this.voiceId = voiceId;
		this.voiceUrl = voiceUrl;
		this.voiceLength = voiceLength;
		this.voicePlayCount = voicePlayCount;
		this.voiceSize = voiceSize;
		this.voiceRate = voiceRate;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to it show through gifFlags.
	 */
	public final void setPictureSizes(int[] gifFlags) {
		this.gifFlags = gifFlags;
	}

	public final void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public final String getFooterText() {
		return footerText;
	}

	/**
	 * Returns the base's shareTitle, that is, the title constructor argument.
	 */
	public final String getTitle() {
		return shareTitle;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getLargeUrl() {
		return largeUrl;
	}

	public final int getImgLargeWidth() {
		return imgLargeWidth;
	}

	public final void setImgLargeWidth(int imgLargeWidth) {
		this.imgLargeWidth = imgLargeWidth;
	}

	public final int getImgLargeHeight() {
		return imgLargeHeight;
	}

	public final void setImgLargeHeight(int imgLargeHeight) {
		this.imgLargeHeight = imgLargeHeight;
	}

	public final long getUserId() {
		return userId;
	}

	public final long getSourceId() {
		return sourceId;
	}

	public final long getOwnerId() {
		return ownerId;
	}

	public final long getPhotoId() {
		return photoId;
	}

	public final long getAlbumId() {
		return albumId;
	}

	public final long getLbsId() {
		return lbsId;
	}

	public final String getPid() {
		return pid;
	}

	public final String getPlaceName() {
		return placeName;
	}

	public final String getAddress() {
		return address;
	}

	public final long getLongitude() {
		return longitude;
	}

	public final long getLatitude() {
		return latitude;
	}

	public final int getType() {
		return type;
	}

	public final long getVoiceId() {
		return voiceId;
	}

	public final String getVoiceUrl() {
		return voiceUrl;
	}

	public final int getVoiceLength() {
		return voiceLength;
	}

	public final int getVoicePlayCount() {
		return voicePlayCount;
	}

	public final int getVoiceSize() {
		return voiceSize;
	}

	public final int getVoiceRate() {
		return voiceRate;
	}
}
