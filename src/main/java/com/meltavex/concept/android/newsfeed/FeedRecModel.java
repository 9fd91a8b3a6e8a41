/*
 * Mutable holder for one recommended user, filled through its setters. AddFriendsFragement reads
 * isFriend, the user name, the head image url, the user id and the network, and turns each model
 * into one JSON row for its list. The other values are stored for callers that read them through
 * their getters. getCreateTime is private, so the create time can be set from outside but not read
 * back.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.music.ugc.model.AudioModel;

public class FeedRecModel {

	private long userId;
	private String userName;
	private long timestamp;
	private long createTime;
	private String remark;
	private String title;
	private String headUrl;
	private String network;
	/**
	 * Read through isFriend; toJsonArray writes it as 1 or 0 under is_friend.
	 */
	private boolean friend;
	private AudioModel audio;
	private String tag;

	public final void setAudio(AudioModel audio) {
		this.audio = audio;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setFriend(boolean friend) {
		this.friend = friend;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public final void setNetwork(String network) {
		this.network = network;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final long getUserId() {
		return userId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getUserName() {
		return userName;
	}

	private long getCreateTime() {
		return createTime;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	public final String getNetwork() {
		return network;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getTitle() {
		return title;
	}

	public final String getTag() {
		return tag;
	}

	public final AudioModel getAudio() {
		return audio;
	}

	public final boolean isFriend() {
		return friend;
	}

}
