package com.meltavex.concept.android.soundUGCPublisher;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.android.music.ugc.SoundConfig;

import java.io.File;

/**
 * One voice upload: the recorded MP3 (and the photo it belongs to, if any), with what the upload
 * request sends beside it. The recorders fill rawPath/endTime while recording; setSource adopts
 * the finished file as the one to upload. Travels to SoundBindService inside an Intent, and is
 * stored by QueueSoundPhotoDAO while it waits in the upload queue.
 */
public class Sound_Pic_Data implements Parcelable {

	/** Photo sent with the voice (file field "data"), null for a voice status or comment. */
	public String imagePath;
	/** Text sent with the upload (caption of the photo, content of the status). */
	public String content;
	/** Text shown in the fake feed while the upload runs. */
	public String description;
	public String watermarkInfo;
	/** File the recorder is writing. */
	public String rawPath;
	/** Finished MP3 to upload. */
	public String soundPath;
	/** Seconds of voice sent as voice_length. */
	public int voiceLength;
	/** Sample rate sent as voice_rate. */
	public int voiceRate;
	/** Network type tag sent as htf. */
	public int htf;
	/** Seconds recorded when the recording stopped. */
	public int endTime;
	/** Seconds recorded so far. */
	public int recordLength;
	/** Seconds of the recording as the comment bar shows it. */
	public int duration;
	/** Seconds recorded (set when a recording is kept; 0 while none). */
	public long startTime;
	/** A finished recording was adopted and may be sent. */
	public boolean canUpload;
	public boolean uploading;
	public boolean hasImage;
	/** The recorder has started writing rawPath. */
	public boolean recorded;
	/** The recording was stopped by its time limit or closed: no more length updates. */
	public boolean fixedLength;
	/** The recording was thrown away (too short or cancelled). */
	public boolean discarded;

	private String albumId;
	private int privacy;
	private String name;
	private String currSoundPath;
	private String friends;
	private int friendNums;
	private String imageUrl;
	private int needFakeFeed;

	public Sound_Pic_Data() {
	}

	/** The MP3 to upload. */
	public String getFilePath() {
		return soundPath;
	}

	public String getVoicePath() {
		return soundPath;
	}

	/** The recording as the recorder wrote it. */
	public String getSourcePath() {
		return rawPath;
	}

	/** The local photo the upload was made from. */
	public String getOriginalPath() {
		return imagePath;
	}

	/** The album the photo goes to, sent as aid. */
	public String getExtraInfo() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	/** Names the recording after the photo it belongs to. */
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPhotoId() {
		return name;
	}

	public int getPicCount() {
		return hasImage && imagePath != null ? 1 : 0;
	}

	/** The photo's address on the server once uploaded. */
	public String getServerUrl() {
		return imageUrl;
	}

	/**
	 * Adopts a finished recording. False when the file is missing or empty; the caller then deletes
	 * it.
	 */
	public boolean setSource(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.isFile() || file.length() <= 0) {
			return false;
		}
		rawPath = path;
		soundPath = path;
		voiceLength = endTime;
		startTime = endTime;
		voiceRate = SoundConfig.sampleRate;
		discarded = false;
		canUpload = true;
		return true;
	}

	public boolean isRawFileValid() {
		if (rawPath == null) {
			return false;
		}
		File file = new File(rawPath);
		return file.isFile() && file.length() > 0;
	}

	/** Deletes the recorded files. */
	public void deleteFiles() {
		deleteQuietly(rawPath);
		if (soundPath != null && !soundPath.equals(rawPath)) {
			deleteQuietly(soundPath);
		}
	}

	/** Drops the recording (files and lengths), keeping the photo and text. */
	public void clearRecording() {
		deleteFiles();
		reset();
	}

	/** Back to "nothing recorded". */
	public void reset() {
		rawPath = null;
		soundPath = null;
		endTime = 0;
		recordLength = 0;
		duration = 0;
		startTime = 0;
		voiceLength = 0;
		recorded = false;
		fixedLength = false;
		discarded = false;
		canUpload = false;
	}

	/** After an upload ended: with deleteFiles the sent voice file is removed too. */
	public void release(boolean deleteFiles) {
		uploading = false;
		if (deleteFiles) {
			recycle();
		}
	}

	/** Deletes the voice file once it is no longer needed (sent or dropped). */
	public void recycle() {
		deleteFiles();
		canUpload = false;
	}

	private static void deleteQuietly(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	// Accessors of the queue's database row (QueueSoundPhotoDAO).

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public String getSoundFilePath() {
		return rawPath;
	}

	public void setSoundFilePath(String path) {
		rawPath = path;
	}

	public int getVoiceRate() {
		return voiceRate;
	}

	public void setVoiceRate(int voiceRate) {
		this.voiceRate = voiceRate;
	}

	public int getSoundTime() {
		return voiceLength;
	}

	public void setSoundTime(int seconds) {
		voiceLength = seconds;
	}

	public int getCurrRecordTime() {
		return recordLength;
	}

	public void setCurrRecordTime(int seconds) {
		recordLength = seconds;
	}

	public String getCurrSoundPath() {
		return currSoundPath;
	}

	public void setCurrSoundPath(String path) {
		currSoundPath = path;
	}

	public String getPicPath() {
		return imagePath;
	}

	public void setPicPath(String path) {
		imagePath = path;
		hasImage = path != null;
	}

	public int getHtf() {
		return htf;
	}

	public void setHtf(int htf) {
		this.htf = htf;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public int getFriendNums() {
		return friendNums;
	}

	public void setFriendNums(int friendNums) {
		this.friendNums = friendNums;
	}

	public boolean isSuccessRecord() {
		return canUpload;
	}

	public void setSuccessRecord(boolean success) {
		canUpload = success;
	}

	public boolean isCancelData() {
		return discarded;
	}

	public void setCancelData(boolean cancelled) {
		discarded = cancelled;
	}

	public String getWatermarkInfo() {
		return watermarkInfo;
	}

	public void setWatermarkInfo(String info) {
		watermarkInfo = info;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String url) {
		imageUrl = url;
	}

	public int getNeedFakeFeed() {
		return needFakeFeed;
	}

	public void setNeedFakeFeed(int need) {
		needFakeFeed = need;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(imagePath);
		out.writeString(content);
		out.writeString(description);
		out.writeString(watermarkInfo);
		out.writeString(rawPath);
		out.writeString(soundPath);
		out.writeInt(voiceLength);
		out.writeInt(voiceRate);
		out.writeInt(htf);
		out.writeInt(endTime);
		out.writeInt(recordLength);
		out.writeInt(duration);
		out.writeLong(startTime);
		out.writeBooleanArray(new boolean[] { canUpload, uploading, hasImage, recorded,
				fixedLength, discarded });
		out.writeString(albumId);
		out.writeInt(privacy);
		out.writeString(name);
		out.writeString(currSoundPath);
		out.writeString(friends);
		out.writeInt(friendNums);
		out.writeString(imageUrl);
		out.writeInt(needFakeFeed);
	}

	public static final Parcelable.Creator<Sound_Pic_Data> CREATOR = new Parcelable.Creator<Sound_Pic_Data>() {
		@Override
		public Sound_Pic_Data createFromParcel(Parcel in) {
			Sound_Pic_Data d = new Sound_Pic_Data();
			d.imagePath = in.readString();
			d.content = in.readString();
			d.description = in.readString();
			d.watermarkInfo = in.readString();
			d.rawPath = in.readString();
			d.soundPath = in.readString();
			d.voiceLength = in.readInt();
			d.voiceRate = in.readInt();
			d.htf = in.readInt();
			d.endTime = in.readInt();
			d.recordLength = in.readInt();
			d.duration = in.readInt();
			d.startTime = in.readLong();
			boolean[] flags = new boolean[6];
			in.readBooleanArray(flags);
			d.canUpload = flags[0];
			d.uploading = flags[1];
			d.hasImage = flags[2];
			d.recorded = flags[3];
			d.fixedLength = flags[4];
			d.discarded = flags[5];
			d.albumId = in.readString();
			d.privacy = in.readInt();
			d.name = in.readString();
			d.currSoundPath = in.readString();
			d.friends = in.readString();
			d.friendNums = in.readInt();
			d.imageUrl = in.readString();
			d.needFakeFeed = in.readInt();
			return d;
		}

		@Override
		public Sound_Pic_Data[] newArray(int size) {
			return new Sound_Pic_Data[size];
		}
	};
}
