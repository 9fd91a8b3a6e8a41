/*
 * Mutable data object for one comment, filled through setters and read by the comment adapter when
 * a row is bound. Some accessors answer under NewsfeedBaseItem names: getTime returns the comment
 * id, getTitle the avatar URL, and getCount always 0. Reply text, audio model, VIP level and the
 * deletable flag decide which layout and actions a row gets.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsfeedBaseItem;

public class CommentItem implements NewsfeedBaseItem {

	private long commentId;
	private long userId;
	private String userName;
	private String avatarUrl;
	private String content;
	private int vipLevel;
	private long createTime;
	private String replyText;
	private long parentId;
	private int status;
	/**
	 * When set and the reply text is non-empty, the adapter binds this model to the row's audio
	 * view.
	 */
	private AudioModel audio;
	/**
	 * False until markDeletable(true) is called.
	 */
	private boolean deletable = false;

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Always 0, whatever reply or extra counts are stored.
	 */
	@Override
	public final int getCount() {
		return 0;
	}

	/**
	 * Written through setSummary but read only by the private getSummary.
	 */
	private String summary;

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public final void setAudio(AudioModel audio) {
		this.audio = audio;
	}

	public final void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public final void markDeletable(boolean b) {
		deletable = b;
	}
	/**
	 * Returns commentId, so callers using it as a time get the comment id.
	 */
	@Override
	public final long getTime() {
		return commentId;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getUserName() {
		return userName;
	}

	/**
	 * Returns avatarUrl; the adapter loads the row's avatar from it.
	 */
	@Override
	public final String getTitle() {
		return avatarUrl;
	}

	public final String getContent() {
		return content;
	}

	public final void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private int extraFlag;
	private int extraCount;
	private int replyCount;

	public final long getCreateTime() {
		return createTime;
	}

	public final int getVipLevel() {
		return vipLevel;
	}

	public final long getParentId() {
		return parentId;
	}

	public final String getReplyText() {
		return replyText;
	}

	public final AudioModel getAudio() {
		return audio;
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * The adapter offers deletion only when this is true and the author is the current user.
	 */
	public final boolean isDeletable() {
		return deletable;
	}

	public final void setExtraFlag(int extraFlag) {
		this.extraFlag = extraFlag;
	}

	public final int getExtraFlag() {
		return extraFlag;
	}

	public final void setExtraCount(int extraCount) {
		this.extraCount = extraCount;
	}

	public final int getExtraCount() {
		return extraCount;
	}

	public final void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public final int getReplyCount() {
		return replyCount;
	}

	private String getSummary() {
		return summary;
	}

	/**
	 * Voice fields are stored and read only through their own accessors and are not derived from
	 * the audio model.
	 */
	private long voiceId;
	private String voiceUrl;
	private int voiceLength;
	private int voiceSize;
	private int voiceRate;
	private int voiceCount;

	public final void setVoiceId(long voiceId) {
		this.voiceId = voiceId;
	}

	public final long getVoiceId() {
		return voiceId;
	}

	public final void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public final String getVoiceUrl() {
		return voiceUrl;
	}

	public final void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public final int getVoiceLength() {
		return voiceLength;
	}

	public final void setVoiceSize(int voiceSize) {
		this.voiceSize = voiceSize;
	}

	public final int getVoiceSize() {
		return voiceSize;
	}

	public final void setVoiceRate(int voiceRate) {
		this.voiceRate = voiceRate;
	}

	public final int getVoiceRate() {
		return voiceRate;
	}

	/** Number of times the voice was played. */
	public final void setVoiceCount(int voiceCount) {
		this.voiceCount = voiceCount;
	}

	public final int getVoiceCount() {
		return voiceCount;
	}
}
