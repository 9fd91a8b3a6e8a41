package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.service.ServiceProvider;

/**
 * Starts SoundBindService uploads of voice comments (on a status, a voice status, a photo, a
 * share) with the session's keys. Each starter returns false when there is nothing to upload or
 * no session, so the caller can tell the user.
 */
public class UploadSoundDataTools {

	private static Intent baseIntent(Context context, String action, Sound_Pic_Data data,
			String path, String content, long rid, boolean isSourceSound) {
		if (context == null || data == null || TextUtils.isEmpty(data.getFilePath())
				|| TextUtils.isEmpty(ServiceProvider.apiBaseUrl)
				|| TextUtils.isEmpty(ServiceProvider.sessionKey)) {
			return null;
		}
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(action);
		intent.putExtra("Sound_Pic_Data", data);
		intent.putExtra("url", ServiceProvider.apiBaseUrl + path);
		intent.putExtra("api_key", ServiceProvider.apiKey);
		intent.putExtra("session_secrct_key", ServiceProvider.secretKey);
		intent.putExtra("sessionkey", ServiceProvider.sessionKey);
		intent.putExtra("clientinfo", ServiceProvider.getDeviceInfo());
		intent.putExtra("content", content == null ? "" : content);
		intent.putExtra("rid", rid < 0 ? 0L : rid);
		intent.putExtra("isSourceSound", isSourceSound);
		return intent;
	}

	private static boolean start(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		return context.startService(intent) != null;
	}

	/** Voice comment on a status of ownerId (both callers give the owner first); rid is the comment answered (0: none). */
	public static boolean uploadSound(Context context, Sound_Pic_Data data, long ownerId,
			long statusId, long rid, String content, boolean isSourceSound) {
		Intent intent = baseIntent(context, SoundBindService.actionUploadStatusAddComment, data,
				"/status/addComment", content, rid, isSourceSound);
		if (intent == null) {
			return false;
		}
		intent.putExtra("owner_id", ownerId);
		intent.putExtra("status_id", statusId);
		return start(context, intent);
	}

	/** Same as uploadSound: voice comment on a status. */
	public static boolean uploadVoiceComment(Context context, Sound_Pic_Data data, long ownerId,
			long statusId, long rid, String content, boolean isSourceSound) {
		return uploadSound(context, data, ownerId, statusId, rid, content, isSourceSound);
	}

	/** Voice comment on the voice status voiceId of ownerId. */
	public static boolean uploadVoiceComment(Context context, Sound_Pic_Data data, long voiceId,
			String content, long ownerId, long rid, boolean isSourceSound) {
		Intent intent = baseIntent(context, SoundBindService.actionUploadStatusCreateVoiceComment,
				data, "/status/createVoiceComment", content, rid, isSourceSound);
		if (intent == null) {
			return false;
		}
		intent.putExtra("owner_id", ownerId);
		intent.putExtra("voice_id", voiceId);
		return start(context, intent);
	}

	/** Voice comment on the share shareId of userId. */
	public static boolean uploadVoiceComment(Context context, Sound_Pic_Data data, long userId,
			long shareId, String content, long rid, boolean isSourceSound) {
		Intent intent = baseIntent(context, SoundBindService.actionUploadShareAddComment, data,
				"/share/addComment", content, rid, isSourceSound);
		if (intent == null) {
			return false;
		}
		intent.putExtra("id", shareId);
		intent.putExtra("user_id", userId);
		return start(context, intent);
	}

	/** Voice comment on photo pid of album aid of uid; whisper makes it private. */
	public static boolean uploadVoiceReply(Context context, Sound_Pic_Data data, long uid, long aid,
			long pid, String content, long rid, boolean whisper, boolean isSourceSound) {
		Intent intent = baseIntent(context, SoundBindService.actionUploadPhotosAddComment, data,
				"/photos/addComment", content, rid, isSourceSound);
		if (intent == null) {
			return false;
		}
		intent.putExtra("uid", uid);
		intent.putExtra("aid", aid);
		intent.putExtra("pid", pid);
		intent.putExtra("whisper", whisper);
		return start(context, intent);
	}
}
