package com.meltavex.concept.android.chat;

/**
 * A recorded voice clip on its way to the server (ServiceProvider.uploadVoice) and back to the
 * record callbacks.
 */
public class UploadVoiceModel {
	/** The clip's file on the device. */
	public String localPath;
	/** The encoded clip. */
	public byte[] data;
	public int duration;
	public int type;
	/** Whether the chat message is sent once the upload finished. */
	public boolean autoSend;
	public String filePath;
	/** Play time of the clip in seconds. */
	public int progress;
	public int fileSize;
	public String fileName;
	/** Name of the clip under the voice directory. */
	public String url;
	/** The chat message the clip belongs to. */
	public ChatMessageModel messageModel;
}
