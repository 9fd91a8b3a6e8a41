package com.meltavex.concept.android.video;

import com.meltavex.concept.utils.json.JsonObject;

/**
 * The shared video shown by VideoShareCommentFragment: the share's ids, the player URLs and how
 * the video can be played (videoSupport 1: open the share page; 2: ask the web URL for a playable
 * one), and the source details (title, description, subtitle, cover) that the getVideo reply
 * brings. A video forwarded into a chat message carries only ids, so its details come from the
 * share itself first.
 */
public class VideoData {

	private String title;
	private String description;
	private String subtitle;
	private String coverUrl;
	private long ownerId;
	private long sourceId;
	private String userName;
	private String playUrl;
	private String webUrl;
	private int videoSupport = 1;
	private int type = 1;
	private boolean playable;
	private boolean fromMessage;
	private boolean dataLoaded;

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The video's own description; the share's title until the source details arrive. */
	public String getDescription() {
		return this.description != null ? this.description : this.title;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getCoverUrl() {
		return this.coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public long getOwnerId() {
		return this.ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public long getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPlayUrl() {
		return this.playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/** The page asked for the playable URL when videoSupport is 2; the play URL when none came. */
	public String getWebUrl() {
		return this.webUrl != null ? this.webUrl : this.playUrl;
	}

	public int getVideoSupport() {
		return this.videoSupport;
	}

	public void setVideoSupport(int videoSupport) {
		this.videoSupport = videoSupport;
	}

	/** 1 plays in the app's player; other types open the share page in the web view. */
	public int getVideoType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}

	public void setFromMessage(boolean fromMessage) {
		this.fromMessage = fromMessage;
	}

	/** A video forwarded into a chat message: its share details must be fetched first. */
	public boolean isForward() {
		return this.fromMessage;
	}

	/** True once a getVideo reply has filled in the source details. */
	public boolean isDataLoaded() {
		return this.dataLoaded;
	}

	/** Takes the source details from a getVideo reply; keys that are absent keep their value. */
	public void updateFromJson(JsonObject json) {
		if (json == null) {
			return;
		}
		if (json.containsKey("title")) {
			this.title = json.getString("title");
		}
		if (json.containsKey("description")) {
			this.description = json.getString("description");
		}
		if (json.containsKey("subtitle")) {
			this.subtitle = json.getString("subtitle");
		}
		if (json.containsKey("cover_url")) {
			this.coverUrl = json.getString("cover_url");
		}
		if (json.containsKey("play_url")) {
			this.playUrl = json.getString("play_url");
		}
		if (json.containsKey("web_url")) {
			this.webUrl = json.getString("web_url");
		}
		if (json.containsKey("video_support")) {
			this.videoSupport = (int) json.getNum("video_support");
			this.playable = this.videoSupport != 1;
		}
		if (json.containsKey("type")) {
			this.type = (int) json.getNum("type");
		}
		this.dataLoaded = true;
	}

	/** Drops the loaded details when the screen goes away. */
	public void release() {
		this.title = null;
		this.description = null;
		this.subtitle = null;
		this.coverUrl = null;
		this.playUrl = null;
		this.webUrl = null;
		this.dataLoaded = false;
	}
}
