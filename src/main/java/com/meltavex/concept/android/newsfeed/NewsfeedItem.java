/*
 * Holds one newsfeed entry as mutable values: setters store what they are given and getters hand
 * it back, with no required call order and no checks across fields. Many accessor names do not
 * match the field they touch. The NewsfeedBaseItem methods getTitle, getTime and getCount return
 * contentUrl, cacheTime and layoutType, and pairs such as getPhotoCount with likeCount or
 * getLikeCount with expandState must be traced field by field. Some fields do not start at zero:
 * rank and the three trigger fields start at -1, and showHeader and isEnabled start at true.
 * markLoaded, hideHeader and markCompleted change state in one direction only, and no member
 * undoes them.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.Html;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.music.ugc.model.AudioModel;

/**
 * One newsfeed entry holding server fields and list display state. No setter validates or
 * transforms its input, except setPoiName, so nulls, negatives and empty values are stored as
 * given.
 */
public class NewsfeedItem implements NewsfeedBaseItem{
	private static int instanceCount = 1;
	/**
	 * Backs getVipIconUrl and setVipIconUrl; no other member reads or writes it.
	 */
	private String summaryText;
	private long createTime;
	private String contentUrl;
	/**
	 * Backs getPageImageUrl and setPageImageUrl.
	 */
	private String headline;
	private long publishTime;
	private String userName;
	private long shareId;
	private String shareTitle;
	/**
	 * Backs getPhotoCount and setPhotoCount; the like count that getLikeCount returns is read from
	 * expandState instead.
	 */
	private int likeCount;
	/**
	 * Backs getAlbumCount and setAlbumCount; getCommentCount reads pendingCount, not this field.
	 */
	private int commentCount;
	/**
	 * Backs getRecommendShowCount and setRecommendShowCount.
	 */
	private int repostCount;
	/**
	 * Backs getRecommendModels and setRecModels.
	 */
	private FeedRecModel[] recModels;
	/**
	 * Each array setter stores the caller's array reference and each array getter returns that
	 * same reference, so writes into an array on either side are seen by both.
	 */
	private String[] imageUrls;
	private String[] thumbUrls;
	private String[] tagUrls;
	private String[] imageNames;
	private String shareText;
	private int[] imageWidths;
	private String[] tagLabels;
	private long[] imageIds;
	private long[] thumbIds;
	/**
	 * photoCount, photoTotal and sortWeight are stored as given. None of them is derived from the
	 * length of the image arrays.
	 */
	private int photoCount;
	/**
	 * Backs getSingleImageHeight and setSingleImageHeight; photoCount above backs
	 * getSingleImageWidth.
	 */
	private int photoTotal;
	private int[] imageHeights;
	private int[] pictureSizes;
	private long playCount;
	/**
	 * Independent of audioModel: setHasAudio and setAudioModel never update each other.
	 */
	private boolean hasAudio;
	/**
	 * May be null. The getAudio* readers handle that.
	 */
	private AudioModel audioModel;
	/**
	 * Backs getLikeGid and setLikeGid.
	 */
	private String mediaUrl;
	private boolean isFavorite;
	/**
	 * Backs getLikeCount and setLikeCount.
	 */
	private int expandState;
	private String[] tagNames;
	private String[] tagIds;
	private String[] tagTexts;
	private long[] imageLongs;
	private String headLink;
	private long[] tagLongIds;
	private String[] labelTexts;
	private long[] labelIds;
	/**
	 * Span fields hold the caller's SpannableStringBuilder object itself, which is mutable, so
	 * later edits to that object change what the getter returns.
	 */
	private SpannableStringBuilder footerSpan;
	private SpannableStringBuilder contentSpan;
	private SpannableStringBuilder bodySpan;
	private SpannableStringBuilder titleSpan;
	private String plainText;
	private String plainSummary;
	private SpannableStringBuilder summarySpan;
	private OmitText omitLong;
	private OmitText omitShort;
	private int sortWeight;
	private long modifyTime;
	private String modifyName;
	private String footerText;
	/**
	 * Backs getSourceId and setSourceId; the field named sourceId further down backs
	 * getPageChecked instead.
	 */
	private long startOffset;
	private long endOffset;
	private String[] imageTags;
	private String[] attachmentNames;
	private String[] compLinkUrls;
	private long[] attachmentSizes;
	private AudioModel[] audioModels;
	private long shareTime;
	private String shareUrl;
	/**
	 * pendingUrl, pendingTitle and pendingDesc back getActorName, getActorUrl and getPrefix, in
	 * that order.
	 */
	private String pendingUrl;
	private String pendingTitle;
	private String pendingDesc;
	private long lastReadTime;
	private long lastUpdate;
	/**
	 * pageToken, pageNext and pageSize back getOriginTitle, getOriginImage and getOriginType, in
	 * that order.
	 */
	private String pageToken;
	private long expireTime;
	private String pageNext;
	private int pageSize;
	private String userId;
	/**
	 * Public with no accessor, so outside code reads and writes it directly; starts at 0.
	 */
	public int pageCursor;
	/**
	 * Returned by getCount, the NewsfeedBaseItem method, and stored by setLayoutType.
	 */
	private int layoutType;
	private boolean isCached;
	/**
	 * Returned by getTime, the NewsfeedBaseItem method, and stored by setCacheTime.
	 */
	private long cacheTime;
	private int feedType;
	/**
	 * Backs getPageChecked and setPageChecked, not getSourceId.
	 */
	private long sourceId;
	private long timestamp;
	private String actionUrl;
	private String actionLabel;
	/**
	 * statusText, statusTag, commentText, commentHint, detailText and commentAuthor back
	 * getShareComment, getForwardComment, getCommentText, getVideoUrl, getForwardStatus and
	 * getPoiPid, in that order.
	 */
	private String statusText;
	private String statusTag;
	private String commentText;
	private String commentHint;
	private String detailText;
	private String commentAuthor;
	private String extraInfo;
	private long lastSeen;
	/**
	 * Backs getCommentCount; setCommentCount replaces the value and addCommentCount adjusts it.
	 */
	private int pendingCount;
	private int displayCount;
	/**
	 * Backs getVideoSupport and setVideoSupport.
	 */
	private int commentLimit;
	private String pendingImage;
	private String pendingLink;
	private long pendingTime;
	/**
	 * Public and without accessors, so it is read and written directly; starts false.
	 */
	public boolean needsRefresh = false;
	/**
	 * Backs getOriginPageId and setOriginPageId; 0 until set.
	 */
	private long pageStamp = 0L;
	/**
	 * 0 until markLoaded sets it to 1, and no member sets it back, so getLoadedFlag only ever
	 * moves from 0 to 1.
	 */
	private int loadedFlag = 0;
	/**
	 * commentWindow, commentAvatar, commentBody, retryCount, commentTimeMs and commentDate back
	 * getPoiId, getPoiAddress, getPoiComment, getType, getLongitude and getPoiUrl, in that order.
	 */
	private long commentWindow = 0L;
	private String commentAvatar = null;
	private String commentBody = null;
	private int retryCount = 0;
	private long commentTimeMs = 0L;
	private String commentDate = null;
	/**
	 * Backs getPoiName: null until setPoiName runs, and never null afterwards, because that setter
	 * stores "" for null or empty input.
	 */
	private String strippedText = null;
	private String pendingSource = null;
	private String pendingExtra = null;
	private String pendingSummary = null;
	/**
	 * commentEndTime and cursor back getLatitude and getActorId.
	 */
	private long commentEndTime = 0L;
	private long cursor = 0L;
	private boolean isPinned = false;
	private boolean isExpanded = false;
	/**
	 * Starts true. hideHeader is the only writer and sets it to false, so shouldShowHeader never
	 * returns true again after that call.
	 */
	private boolean showHeader = true;
	/**
	 * -1 until setGender is called, which separates an unset rank from rank 0.
	 */
	private int rank = -1;
	private boolean selected = false;
	private boolean isHighlighted = false;
	private int priority = 0;
	private int linkCount = 0;
	private int tagCount = 0;
	private int badgeCount = 0;
	private boolean isEnabled = true;
	private boolean isDeleted = false;
	/**
	 * Public as well as behind isRead and setRead, so a direct write and setRead change the same
	 * value.
	 */
	public boolean isRead = false;
	private long bucketId = 0L;
	/**
	 * triggerTime, triggerOffset and triggerDelay start at -1 and back getGroupId, getAlbumId and
	 * getTriggerDelay. A -1 therefore means the setter was never called, unless a caller stored -1
	 * itself.
	 */
	private long triggerTime = -1L;
	private long triggerOffset = -1L;
	private long triggerDelay = -1L;
	/**
	 * Starts false; only markCompleted writes it, and always writes true.
	 */
	private boolean isCompleted = false;

	/**
	 * Required by NewsfeedBaseItem, as are getTime and getCount. Holds the author's head_url.
	 */
	@Override
	public final String getTitle() {
		return this.contentUrl;
	}

	/**
	 * Stores the value that getTitle returns.
	 */
	public final void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * The feed id.
	 */
	@Override
	public final long getTime() {
		return cacheTime;
	}

	/**
	 * Stores the value that getTime returns.
	 */
	public final void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	@Override
	public final int getCount() {
		return layoutType;
	}

	/**
	 * Stores the value that getCount returns.
	 */
	public final void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public final String getVipIconUrl() {
		return summaryText;
	}

	public final void setVipIconUrl(String summaryText) {
		this.summaryText = summaryText;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final String getPageImageUrl() {
		return headline;
	}

	public final void setPageImageUrl(String headline) {
		this.headline = headline;
	}

	public final long getPublishTime() {
		return publishTime;
	}

	public final void setPublishTime(long time) {
		this.publishTime = time;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final long getShareId() {
		return shareId;
	}

	public final void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public final String getShareTitle() {
		return shareTitle;
	}

	public final void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public final int getPhotoCount() {
		return likeCount;
	}

	public final void setPhotoCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public final int getAlbumCount() {
		return commentCount;
	}

	public final void setAlbumCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final int getRecommendShowCount() {
		return repostCount;
	}

	public final void setRecommendShowCount(int repostCount) {
		this.repostCount = repostCount;
	}

	public final FeedRecModel[] getRecommendModels() {
		return recModels;
	}

	public final void setRecModels(FeedRecModel[] recModels) {
		this.recModels = recModels;
	}

	public final String[] getImageUrls() {
		return imageUrls;
	}

	public final void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	public final String[] getThumbUrls() {
		return thumbUrls;
	}

	public final void setThumbUrls(String[] thumbUrls) {
		this.thumbUrls = thumbUrls;
	}

	public final String[] getTagUrls() {
		return tagUrls;
	}

	public final void setTagUrls(String[] tagUrls) {
		this.tagUrls = tagUrls;
	}

	public final String[] getImageNames() {
		return imageNames;
	}

	public final void setImageNames(String[] imageNames) {
		this.imageNames = imageNames;
	}

	public final String getShareText() {
		return shareText;
	}

	public final void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public final int[] getImageWidths() {
		return imageWidths;
	}

	public final void setImageWidths(int[] imageWidths) {
		this.imageWidths = imageWidths;
	}

	public final String[] getTagLabels() {
		return tagLabels;
	}

	public final void setTagLabels(String[] tagLabels) {
		this.tagLabels = tagLabels;
	}

	public final long[] getImageIds() {
		return imageIds;
	}

	public final void setImageIds(long[] imageIds) {
		this.imageIds = imageIds;
	}

	public final long[] getThumbnailIds() {
		return thumbIds;
	}

	public final void setThumbnailIds(long[] thumbIds) {
		this.thumbIds = thumbIds;
	}

	public final int getSingleImageWidth() {
		return photoCount;
	}

	public final void setSingleImageWidth(int photoCount) {
		this.photoCount = photoCount;
	}

	public final int getSingleImageHeight() {
		return photoTotal;
	}

	public final void setSingleImageHeight(int photoTotal) {
		this.photoTotal = photoTotal;
	}

	public final int[] getImageHeights() {
		return imageHeights;
	}

	public final void setImageHeights(int[] imageHeights) {
		this.imageHeights = imageHeights;
	}

	public final int[] getPictureSizes() {
		return pictureSizes;
	}

	public final void setPictureSizes(int[] pictureSizes) {
		this.pictureSizes = pictureSizes;
	}

	public final long getPlayCount() {
		return playCount;
	}

	public final void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public final boolean hasAudio() {
		return hasAudio;
	}

	public final void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public final AudioModel getAudioModel() {
		return audioModel;
	}

	public final void setAudioModel(AudioModel audioModel) {
		this.audioModel = audioModel;
	}

	/**
	 * The feed voice's fields, read from audioModel. With no audio model these readers return 0,
	 * or null for the URL. A caller cannot tell a missing model from a real zero.
	 */
	public final long getVoiceId() {
		return audioModel == null ? 0L : audioModel.getVoiceId();
	}

	public final String getVoiceUrl() {
		return audioModel == null ? null : audioModel.getVoiceUrl();
	}

	public final int getVoiceLength() {
		return audioModel == null ? 0 : audioModel.getVoiceLength();
	}

	public final int getVoiceSize() {
		return audioModel == null ? 0 : audioModel.getVoiceSize();
	}

	public final int getVoiceRate() {
		return audioModel == null ? 0 : audioModel.getVoiceRate();
	}

	public final int getVoiceCount() {
		return audioModel == null ? 0 : audioModel.getVoiceCount();
	}

	/**
	 * Returns 1 when an audio model is stored and 0 otherwise. It ignores hasAudio, so
	 * setHasAudio(false) together with a non-null model still gives 1.
	 */
	public final int getAudioStatus() {
		return audioModel == null ? 0 : 1;
	}

	/**
	 * The like gid of this feed (like.gid).
	 */
	public final String getLikeGid() {
		return mediaUrl;
	}

	public final void setLikeGid(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public final boolean isFavorite() {
		return isFavorite;
	}

	public final void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public final int getLikeCount() {
		return expandState;
	}

	public final void setLikeCount(int expandState) {
		this.expandState = expandState;
	}

	public final String[] getTagNames() {
		return tagNames;
	}

	public final void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}

	public final String[] getTagIds() {
		return tagIds;
	}

	public final void setTagIds(String[] tagIds) {
		this.tagIds = tagIds;
	}

	/**
	 * Names of the users who liked this feed, index-aligned with getTagLongIds.
	 */
	public final String[] getTagTexts() {
		return tagTexts;
	}

	public final void setTagTexts(String[] tagTexts) {
		this.tagTexts = tagTexts;
	}

	public final long[] getTagLongIds() {
		return tagLongIds;
	}

	public final void setTagLongIds(long[] tagLongIds) {
		this.tagLongIds = tagLongIds;
	}

	public final String[] getLabelTexts() {
		return labelTexts;
	}

	public final void setLabelTexts(String[] labelTexts) {
		this.labelTexts = labelTexts;
	}

	public final long[] getLabelLongIds() {
		return labelIds;
	}

	public final void setLabelLongIds(long[] labelIds) {
		this.labelIds = labelIds;
	}

	public final SpannableStringBuilder getFooterSpan() {
		return this.footerSpan;
	}

	public final void setFooterSpan(SpannableStringBuilder footerSpan) {
		this.footerSpan = footerSpan;
	}

	public final SpannableStringBuilder getContentSpan() {
		return contentSpan;
	}

	public final void setContentSpan(SpannableStringBuilder contentSpan) {
		this.contentSpan = contentSpan;
	}

	public final SpannableStringBuilder getBodySpan() {
		return this.bodySpan;
	}

	public final void setBodySpan(SpannableStringBuilder bodySpan) {
		this.bodySpan = bodySpan;
	}

	public final SpannableStringBuilder getTitleSpan() {
		return this.titleSpan;
	}

	/**
	 * 设置列表项标题的HTMLSPAN
	 * 
	 * @param titleSpan
	 */
	public final void setTitleSpan(SpannableStringBuilder titleSpan) {
		this.titleSpan = titleSpan;
	}

	public final String getPlainText() {
		return plainText;
	}

	public final void setPlainText(String text) {
		this.plainText = text;
	}

	public final String getPlainSummary() {
		return plainSummary;
	}

	public final void setPlainSummary(String plainSummary) {
		this.plainSummary = plainSummary;
	}

	public final SpannableStringBuilder getSummarySpan() {
		return summarySpan;
	}

	public final void setSummarySpan(SpannableStringBuilder summarySpan) {
		this.summarySpan = summarySpan;
	}

	public final OmitText getOmitLong() {
		return omitLong;
	}

	public final void setOmitLong(OmitText omitTextLong) {
		this.omitLong = omitTextLong;
	}

	public final OmitText getOmitShort() {
		return omitShort;
	}

	public final void setOmitShort(OmitText omitTextShort) {
		this.omitShort = omitTextShort;
	}

	public final int getSortWeight() {
		return sortWeight;
	}

	public final void setSortWeight(int sortWeight) {
		this.sortWeight = sortWeight;
	}

	public final long getModifyTime() {
		return this.modifyTime;
	}

	public final void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public final String getModifyName() {
		return modifyName;
	}

	public final void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public final String getFooterText() {
		return footerText;
	}

	public final void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public final long getSourceId() {
		return startOffset;
	}

	public final void setSourceId(long startOffset) {
		this.startOffset = startOffset;
	}

	public final long getEndOffset() {
		return endOffset;
	}

	public final void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	public final String[] getImageTags() {
		return imageTags;
	}

	public final void setImageTags(String[] imageTags) {
		this.imageTags = imageTags;
	}

	public final String[] getAttachmentNames() {
		return attachmentNames;
	}

	public final void setAttachmentNames(String[] attachmentNames) {
		this.attachmentNames = attachmentNames;
	}

	public final String[] getCompLinkUrls() {
		return compLinkUrls;
	}

	public final void setCompLinkUrls(String[] compLinkUrls) {
		this.compLinkUrls = compLinkUrls;
	}

	public final long[] getAttachmentSizes() {
		return attachmentSizes;
	}

	public final void setAttachmentSizes(long[] attachmentSizes) {
		this.attachmentSizes = attachmentSizes;
	}

	public final AudioModel[] getAudioModels() {
		return audioModels;
	}

	public final void setAudioModels(AudioModel[] audioModels) {
		this.audioModels = audioModels;
	}

	public final long getShareTime() {
		return shareTime;
	}

	public final void setShareTime(long shareTime) {
		this.shareTime = shareTime;
	}

	public final String getShareUrl() {
		return shareUrl;
	}

	public final void setShareUrl(String link) {
		this.shareUrl = link;
	}

	public final String getActorName() {
		return pendingUrl;
	}

	public final void setActorName(String pendingUrl) {
		this.pendingUrl = pendingUrl;
	}

	public final String getActorUrl() {
		return pendingTitle;
	}

	public final void setActorUrl(String pendingTitle) {
		this.pendingTitle = pendingTitle;
	}

	public final String getPrefix() {
		return pendingDesc;
	}

	public final void setPrefix(String pendingDesc) {
		this.pendingDesc = pendingDesc;
	}

	public final long getLastReadTime() {
		return lastReadTime;
	}

	public final void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public final long getLastUpdate() {
		return lastUpdate;
	}

	public final void setLastUpdate(long time) {
		this.lastUpdate = time;
	}

	public final String getOriginTitle() {
		return pageToken;
	}

	public final void setOriginTitle(String pageToken) {
		this.pageToken = pageToken;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final void setExpireTime(long time) {
		this.expireTime = time;
	}

	public final String getOriginImage() {
		return pageNext;
	}

	public final void setOriginImage(String pageNext) {
		this.pageNext = pageNext;
	}

	public final int getOriginType() {
		return pageSize;
	}

	public final void setOriginType(int pageSize) {
		this.pageSize = pageSize;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String id) {
		this.userId = id;
	}

	public final boolean isCached() {
		return isCached;
	}

	public final void setCached(boolean isCached) {
		this.isCached = isCached;
	}

	public final int getFeedType() {
		return feedType;
	}

	public final void setFeedType(int type) {
		this.feedType = type;
	}

	public final long getPageChecked() {
		return this.sourceId;
	}

	public final void setPageChecked(long anId) {
		this.sourceId = anId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final String getActionUrl() {
		return actionUrl;
	}

	public final void setActionUrl(String url) {
		this.actionUrl = url;
	}

	public final String getActionLabel() {
		return actionLabel;
	}

	public final void setActionLabel(String label) {
		this.actionLabel = label;
	}

	public final String getShareComment() {
		return statusText;
	}

	public final void setShareComment(String statusText) {
		this.statusText = statusText;
	}

	public final String getForwardComment() {
		return statusTag;
	}

	public final void setForwardComment(String tag) {
		statusTag = tag;
	}

	public final String getCommentText() {
		return commentText;
	}

	public final void setCommentText(String comment) {
		commentText = comment;
	}

	public final String getVideoUrl() {
		return commentHint;
	}

	public final void setVideoUrl(String hint) {
		commentHint = hint;
	}

	public final String getForwardStatus() {
		return detailText;
	}

	public final void setForwardStatus(String detail) {
		detailText = detail;
	}

	public final String getPoiPid() {
		return commentAuthor;
	}

	public final void setPoiPid(String author) {
		commentAuthor = author;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final long getLastSeen() {
		return lastSeen;
	}

	public final void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

	public final int getCommentCount() {
		return pendingCount;
	}

	public final void setCommentCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public final void addCommentCount(int count) {
		// Adds count with no bounds check: 5 plus -2 gives 3, a negative total is kept, and a sum
		// past Integer.MAX_VALUE wraps to a negative int.
		this.pendingCount += count;
	}

	public final int getDisplayCount() {
		return displayCount;
	}

	public final void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	// the argument is not used, the count always grows by one
	public final void incrementDisplayCount(int index) {
		// No upper bound: at Integer.MAX_VALUE the next call wraps to Integer.MIN_VALUE.
		this.displayCount++;
	}

	public final int getVideoSupport() {
		return commentLimit;
	}

	public final void setVideoSupport(int limit) {
		commentLimit = limit;
	}

	public final String getPendingImage() {
		return pendingImage;
	}

	public final void setPendingImage(String pendingImage) {
		this.pendingImage = pendingImage;
	}

	public final String getPendingLink() {
		return pendingLink;
	}

	public final void setPendingLink(String pendingLink) {
		this.pendingLink = pendingLink;
	}

	public final long getPendingTime() {
		return pendingTime;
	}

	public final void setPendingTime(long pendingTime) {
		this.pendingTime = pendingTime;
	}

	public final long getOriginPageId() {
		return pageStamp;
	}

	public final void setOriginPageId(long pageStamp) {
		this.pageStamp = pageStamp;
	}

	public final int getLoadedFlag() {
		return loadedFlag;
	}

	// the argument is not used, the flag is always set to 1
	public final void markLoaded(int loadedFlag) {
		this.loadedFlag = 1;
	}

	public final long getPoiId() {
		return commentWindow;
	}

	public final void setPoiId(long sinceTime) {
		commentWindow = sinceTime;
	}

	public final String getPoiAddress() {
		return commentAvatar;
	}

	public final void setPoiAddress(String commentAvatar) {
		this.commentAvatar = commentAvatar;
	}

	public final String getPoiComment() {
		return commentBody;
	}

	public final void setPoiComment(String commentBody) {
		this.commentBody = commentBody;
	}

	public final int getType() {
		return retryCount;
	}

	public final void setType(int retryCount) {
		this.retryCount = retryCount;
	}

	public final long getLongitude() {
		return commentTimeMs;
	}

	public final void setLongitude(long commentTimeMs) {
		this.commentTimeMs = commentTimeMs;
	}

	public final String getPoiUrl() {
		return commentDate;
	}

	public final void setPoiUrl(String commentDate) {
		this.commentDate = commentDate;
	}

	public final String getPoiName() {
		return strippedText;
	}

	// strips HTML markup, null or empty input gives ""
	public final void setPoiName(String html) {
		// Html.fromHtml also turns entities into characters, so "a&amp;b" is stored as "a&b".
		this.strippedText = html != null && !"".equals(html) ? Html.fromHtml(html).toString() : "";
	}

	public final String getPendingSource() {
		return pendingSource;
	}

	public final void setPendingSource(String pendingSource) {
		this.pendingSource = pendingSource;
	}

	public final String getPendingExtra() {
		return pendingExtra;
	}

	public final void setPendingExtra(String pendingExtra) {
		this.pendingExtra = pendingExtra;
	}

	public final String getPendingSummary() {
		return pendingSummary;
	}

	public final void setPendingSummary(String pendingSummary) {
		this.pendingSummary = pendingSummary;
	}

	public final long getLatitude() {
		return commentEndTime;
	}

	public final void setLatitude(long commentEndTime) {
		this.commentEndTime = commentEndTime;
	}

	public final long getActorId() {
		return cursor;
	}

	public final void setActorId(long cursor) {
		this.cursor = cursor;
	}

	public final boolean isPinned() {
		return isPinned;
	}

	public final void setPinned(boolean pinned) {
		this.isPinned = pinned;
	}

	public final boolean isExpanded() {
		return isExpanded;
	}

	public final void setExpanded(boolean expanded) {
		this.isExpanded = expanded;
	}

	public final boolean shouldShowHeader() {
		return this.showHeader;
	}

	// the argument is not used, the header is always hidden
	public final void hideHeader(boolean hideQickAction) {
		this.showHeader = false;
	}

	public final int getGender() {
		return rank;
	}

	public final void setGender(int rank) {
		// Any value is stored as given, including -1, so setGender(-1) makes getGender look unset
		// again.
		this.rank = rank;
	}

	private boolean isSelected() {
		return selected;
	}

	private void setSelected(boolean selected) {
		this.selected = selected;
	}

	private boolean getHighlighted() {
		return isHighlighted;
	}

	public final boolean isHighlighted() {
		return isHighlighted;
	}

	public final void setHighlighted(boolean flag) {
		this.isHighlighted = flag;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getLinkCount() {
		return linkCount;
	}

	public final void setLinkCount(int count) {
		this.linkCount = count;
	}

	public final int getTagCount() {
		return tagCount;
	}

	public final void setTagCount(int tagCount) {
		this.tagCount = tagCount;
	}

	public final int getBadgeCount() {
		return badgeCount;
	}

	public final void setBadgeCount(int count) {
		this.badgeCount = count;
	}

	public final boolean isEnabled() {
		return isEnabled;
	}

	public final void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	private boolean isDeleted() {
		return isDeleted;
	}

	public final void setDeleted(boolean deleted) {
		this.isDeleted = deleted;
	}

	public final boolean isRead() {
		return isRead;
	}

	public final void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public final long getBucketId() {
		return bucketId;
	}

	public final void setBucketId(long bucketId) {
		this.bucketId = bucketId;
	}

	public final long getGroupId() {
		return triggerTime;
	}

	public final void setGroupId(long time) {
		this.triggerTime = time;
	}

	public final long getAlbumId() {
		return triggerOffset;
	}

	public final void setAlbumId(long offset) {
		this.triggerOffset = offset;
	}

	public final long getTriggerDelay() {
		return triggerDelay;
	}

	public final void setTriggerDelay(long delay) {
		this.triggerDelay = delay;
	}

	public final boolean isCompleted() {
		return isCompleted;
	}

	// the argument is not used, the item is always marked completed
	public final void markCompleted(boolean completed) {
		this.isCompleted = true;
	}

	/**
	 * Times of the comments in imageNames/imageTags, index-aligned with them.
	 */
	public final long[] getImageLongs() {
		return imageLongs;
	}

	public final void setImageLongs(long[] imageLongs) {
		this.imageLongs = imageLongs;
	}

	/**
	 * The author's head_link.
	 */
	public final String getHeadLink() {
		return headLink;
	}

	public final void setHeadLink(String headLink) {
		this.headLink = headLink;
	}

	/**
	 * 1 once the user has commented on this feed from the card (set after a successful inline
	 * comment); the card state and sub type the event reads. None of the three is parsed.
	 */
	private int commentState;
	private int state;
	private int subType;

	public final int getCommentState() {
		return commentState;
	}

	/**
	 * Stores any int without checks; getCommentState is the only reader.
	 */
	public final void setCommentState(int commentState) {
		this.commentState = commentState;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getSubType() {
		return subType;
	}
}
