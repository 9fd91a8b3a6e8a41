/*
 * Holds one photo for the comment screens, built either from a parsed album item or from the full
 * set of feed values, with the comment and like fields handed to BaseCommentModel. After
 * construction, callers fill in the owner figures, selection and page position, extra text, tags
 * and voice through the setters, and the views read everything back through the getters. The owner
 * counts live in their own fields, apart from what the base class received in the constructor, so
 * they read as zero until setOwnerInfo runs.
 */
package com.meltavex.concept.android.comment;

import android.text.Html;
import android.text.SpannableString;

import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.like.LikeData;

public class PhotoCommentModel extends BaseCommentModel {
	private long ownerId;
	private String ownerName;
	private int likeCount2;
	private int commentCount;
	private int shareCount;
	private int viewCount;

	private int selectedIndex;
	private int pageIndex;
	private String extraInfo;
	public long albumId;
	private long photoId;
	private long uploadTime;
	private String[] thumbUrls;
	public int[] tagIds;
	private String[] tagNames;
	private String sourceTag;
	private String description;
	private long lastCommentTime;
	private String authorName2;
	private String plainText;
	private String imageUrl;
	private long replyCount;
	private long voteCount;
	public boolean anonymous2;
	/**
	 * 照片的url地址
	 */
	private String[] photoUrls;
	private long voiceId;
	private String voiceUrl;
	private int voiceLength;
	private int voicePlayCount;
	private int voiceSize;
	private int voiceRate;

	/**
	 * Builds the model from an album item. The base class receives the item's comment count and
	 * the fixed value 1621 in its last slot. The like state is copied from the item's LikeData,
	 * which must not be null or the call throws a NullPointerException. Only the album, photo and
	 * time fields are set here; urls, tags and text stay null until the setters run.
	 */
	public PhotoCommentModel(AlbumInfo item, int type) {
		super(null, null, 0, false, null, -1, item.commentCount, 0, -1, 1621);
		this.albumId = item.albumId;
		this.photoId = item.photoId;
		this.uploadTime = item.ownerId;
		this.anonymous2 = false;
		LikeData likeData = item.getLikeData();
		this.setLikeInfo(likeData.getLikeId(), likeData.isLiked(), likeData.getCount(),
				likeData.getTargetId(), likeData.getNames(), likeData.getHeadUrls(), likeData.getUserIds());
	}

	/**
	 * Builds the model from feed values. The base class gets zero in its third slot, so the time
	 * argument is kept only in uploadTime here.
	 */
	public PhotoCommentModel(String sourceName, String sourceUrl, long time, int status,
			Boolean like, SpannableString nfc, long authorId, int likeTargetId, int likeCount,
			int type,
			String[] thumbUrls, String[] photoUrls, String[] tagNames, long photoId,
			String sourceTag, String description, long lastCommentTime, String authorName,
			String plainText, String imageUrl, long replyCount, long voteCount, long albumId,
			boolean anonymous, int owner) {
		super(sourceName, sourceUrl, 0, like, nfc, authorId, likeTargetId, likeCount, 0, owner);
		this.thumbUrls = thumbUrls;
		this.tagNames = tagNames;
		this.description = description;
		this.lastCommentTime = lastCommentTime;
		this.authorName2 = authorName;
		// The text arrives as HTML and is stored stripped of markup, so "<b>hi</b>" becomes "hi".
		// Null or empty input becomes "", so getPlainText never returns null for models built by
		// this constructor.
		if (plainText != null && !"".equals(plainText)) {
			this.plainText = Html.fromHtml(plainText).toString();
		} else {
			this.plainText = "";
		}
		this.imageUrl = imageUrl;
		this.replyCount = replyCount;
		this.voteCount = voteCount;
		this.albumId = albumId;
		this.uploadTime = time;
		this.photoId = photoId;
		this.photoUrls = photoUrls;
		this.anonymous2 = anonymous;
	}

	private String getDescription() {
		return description;
	}

	private int[] getTagIds() {
		return tagIds;
	}

	/**
	 * The photo's voice, in the order SharePhotoCommentModel.setAudioInfo takes it. Only called
	 * when the feed has one.
	 */
	public final void setVoiceInfo(long voiceId, String voiceUrl, int voiceLength, int voicePlayCount,
			int voiceSize, int voiceRate) {
		this.voiceId = voiceId;
		this.voiceUrl = voiceUrl;
		this.voiceLength = voiceLength;
		this.voicePlayCount = voicePlayCount;
		this.voiceSize = voiceSize;
		this.voiceRate = voiceRate;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Fills the owner and count fields. likeCount goes to likeCount2, which getLikeCount reads,
	 * and not to the like count the base class holds from its constructor.
	 */
	public final void setOwnerInfo(long ownerId, String ownerName,
			int likeCount, int commentCount, int shareCount, int viewCount) {
		this.ownerId = ownerId;
		this.ownerName = ownerName;
		this.likeCount2 = likeCount;
		this.commentCount = commentCount;
		this.shareCount = shareCount;
		this.viewCount = viewCount;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final void setTagIds(int[] tagIds) {
		this.tagIds = tagIds;
	}

	public final void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}

	public final String[] getThumbUrls() {
		return thumbUrls;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final String[] getPhotoUrls() {
		return photoUrls;
	}

	public final String[] getTagNames() {
		return tagNames;
	}

	public final long getLastCommentTime() {
		return lastCommentTime;
	}

	public final String getAuthorName() {
		return authorName2;
	}

	public final String getPlainText() {
		return plainText;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final long getReplyCount() {
		return replyCount;
	}

	public final long getVoteCount() {
		return voteCount;
	}

	public final long getAlbumId() {
		return albumId;
	}

	public final long getUploadTime() {
		return uploadTime;
	}

	public final long getPhotoId() {
		return photoId;
	}

	public final long getOwnerId() {
		return ownerId;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	/**
	 * Returns the count set by setOwnerInfo, which is zero before that call, not the base class's
	 * like count.
	 */
	public final int getLikeCount() {
		return likeCount2;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final int getShareCount() {
		return shareCount;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}
}
