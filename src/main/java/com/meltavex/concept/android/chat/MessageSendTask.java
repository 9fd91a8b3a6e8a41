/*
 * Builds, stores and sends one outgoing chat message from a template MessageHistory. dbOperation
 * switches on message.type, builds a new history through the fragment's builder methods with its
 * sessionId and sessionSource, saves it, wraps it in a ChatMessageModel with a type-specific send
 * callback, then either calls send2 or first uploads voice or image bytes through ServiceProvider
 * with a response object holding that callback. onDbOperationFinishInUI adds the returned model to
 * chatAdapter, skipping null. buildMessage and notifyAdapter hold the same steps. Image batches
 * zero the static MultiImageUploadResponse counters before uploading.
 */
package com.meltavex.concept.android.chat;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.concept.android.chat.utils.CoolEmotionSendImpl;
import com.meltavex.concept.android.chat.utils.ImageSendImpl;
import com.meltavex.concept.android.chat.utils.PoiSendImpl;
import com.meltavex.concept.android.chat.utils.TextSendImpl;
import com.meltavex.concept.android.chat.utils.VoiceSendImpl;
import com.meltavex.concept.android.chat.utils.VoiceUploadResponse;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

class MessageSendTask extends DBInUiRequest {
	
	/**
	 * Supplies the session id and source, the history builders and the chatAdapter that most send
	 * callbacks are bound to.
	 */
	private ChatContentFragment fragment;
	/**
	 * Template whose type and data fields are copied into the new history; this class never saves
	 * the template itself.
	 */
	private MessageHistory message;
	
	
	MessageSendTask(ChatContentFragment fragment, Object handler, MessageHistory message) {
		super(null);
		this.fragment = fragment;
		this.message = message;
	}
	
	/**
	 * Returns the sent model, or null when message.type matches no case or an APPMSG lacks a
	 * usable type.
	 */
	private ChatMessageModel buildMessage() {
		ChatMessageModel result = null;
		switch (message.type) {
		// Text, big emoji, feed and group feed cases need no upload: build, save, wrap, then send2
		// at once.
		case TEXT:
			MessageHistory textHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.TEXT, 0, fragment.sessionSource);
			textHis.save();
			result = new ChatMessageModel(textHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		// The history takes playTime from the template, so message.playTime must be non-null here
		// or intValue throws.
		case AUDIO:
			MessageHistory audioHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.AUDIO, message.playTime.intValue(), fragment.sessionSource);

			audioHis.data2 = message.data2;
			UploadVoiceModel model = new UploadVoiceModel();
			result = new ChatMessageModel(audioHis);
			// When data0 equals the audio_history_item_holder string, the voice file at data2 is
			// uploaded first and VoiceUploadResponse gets the same VoiceSendImpl set on the model;
			// any other data0 copies data2 and data3 and sends directly.
			if (RenrenApplication.getApplication().getString(R.string.audio_history_item_holder)
					.equals(message.data0)) {
				model.data = Methods.readFileBytes(message.data2);
				// Upload fields come from the user id, the session id, the history's playTime and
				// fixed values; messageModel links the upload back to this result.
				model.duration = (int) Variables.userId;
				model.type = (int) fragment.sessionId;
				model.autoSend = true;
				model.filePath = "0";
				model.progress = result.getHistory().playTime;
				model.fileSize = 1;
				model.fileName = "end";
				model.messageModel = result;
				// The history is saved before uploadVoice is called.
				audioHis.save();
				VoiceSendImpl voiceSendHandle = new VoiceSendImpl(result, fragment.chatAdapter);
				result.setSendCallBack(voiceSendHandle);
				ServiceProvider.uploadVoice(model, new VoiceUploadResponse(voiceSendHandle, result));
			} else {
				audioHis.data2 = message.data2;
				audioHis.data3 = message.data3;
				audioHis.save();
				result.setSendCallBack(new VoiceSendImpl(result, fragment.chatAdapter));
				result.send2();
			}
			break;

		case BIG_EMJ:
			MessageHistory bigEmojHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.BIG_EMJ, 0, fragment.sessionSource);

			bigEmojHis.save();
			result = new ChatMessageModel(bigEmojHis);
			result.setSendCallBack(new CoolEmotionSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		case IMAGE:
			MessageHistory imageHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.IMAGE, 0, fragment.sessionSource);
			result = new ChatMessageModel(imageHis);
			// Both data0 and data1 non-empty means the image is already uploaded, so it is sent at
			// once; for example data0 and data1 set with data2 empty still takes this branch.
			if (!TextUtils.isEmpty(message.data0) && !TextUtils.isEmpty(message.data1)) {// 图片已上传，直接发送
				imageHis.data0 = message.data0;
				imageHis.data1 = message.data1;
				imageHis.data2 = message.data2;
				imageHis.data3 = message.data3;
				imageHis.data4 = message.data4; //是否有文字
				imageHis.data5 = message.data5; // 文字内容
				imageHis.save();
				result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
				result.send2();
			} else if (!TextUtils.isEmpty(message.data2)) { // 本地路径
				imageHis.data0 = message.data0;
				imageHis.data1 = message.data1;
				imageHis.data2 = message.data2;
				imageHis.data3 = message.data3;
				imageHis.data4 = message.data4;
				imageHis.data5 = message.data5;
				imageHis.save();
				byte[] imageByte = Methods.readFileBytes(message.data2);
				
				ImageSendImpl showSendHandler = new ImageSendImpl(result,
						fragment.chatAdapter);
				result.setSendCallBack(showSendHandler);
				ImageUploadResponse response = new ImageUploadResponse(showSendHandler,
						result);
				// Boolean.parseBoolean gives true only for "true" in any case, so data4 of "TRUE"
				// sends data5 as text while "yes" or null sends no text.
				final boolean hasShareText = Boolean.parseBoolean(message.data4);
				final String text = hasShareText ? message.data5 : null;
				ServiceProvider.uploadPhotoOnly(response, imageByte, message.data3, hasShareText,
						text);
				
			}
			break;

		// Feed histories come from prepareFeedMessage rather than buildMessageHistory but still
		// use TextSendImpl.
		case FEED_TO_TALK:
			MessageHistory feedTalkHis = fragment.prepareFeedMessage(message,
					fragment.sessionId, fragment.sessionSource);

			feedTalkHis.save();
			result = new ChatMessageModel(feedTalkHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		// Business cards copy data1 through data5 from the template; the POI case below copies
		// only data1 through data3.
		case BUSINESS_CARD:
			MessageHistory businessHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.BUSINESS_CARD, 0, fragment.sessionSource);
			businessHis.data1 = message.data1;
			businessHis.data2 = message.data2;
			businessHis.data3 = message.data3;
			businessHis.data4 = message.data4;
			businessHis.data5 = message.data5;
			businessHis.save();
			result = new ChatMessageModel(businessHis);
			result.setSendCallBack(new BusinessCardSendImpl(result, fragment.chatAdapter));
			result.send2();

			break;
		case POI:
			MessageHistory poiHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.POI, 0, fragment.sessionSource);
			poiHis.data1 = message.data1;
			poiHis.data2 = message.data2;
			poiHis.data3 = message.data3;
			poiHis.save();
			result = new ChatMessageModel(poiHis);
			result.setSendCallBack(new PoiSendImpl(result, fragment.chatAdapter));
			result.send2();
			
			break;
		case GROUP_FEED:
			MessageHistory groupFeedHis = fragment.prepareGroupFeed(message,
					fragment.sessionId, fragment.sessionSource);
			groupFeedHis.save();
			result = new ChatMessageModel(groupFeedHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			
			break;

		case APPMSG:
			MessageHistory appMsgHistory = fragment.prepareAppMessage(
					message, fragment.sessionId, fragment.sessionSource);
			// Without an appMsg, a type or a non-empty type value, the case breaks before saving
			// and result stays null.
			if (appMsgHistory.appMsg == null
					|| appMsgHistory.appMsg.type == null
					|| TextUtils.isEmpty(appMsgHistory.appMsg.type.getValue())) {
				break;
			}
			appMsgHistory.save();
			result = new ChatMessageModel(appMsgHistory);
			// A type value that is not a decimal integer makes parseInt throw
			// NumberFormatException after the history is already saved.
			final int type = Integer.parseInt(appMsgHistory.appMsg.type.getValue());

			final CommonShareDialogType sharedType = CommonShareDialogType
					.fromValue(type);

			switch (sharedType) {
			case ONLY_TEXT:// 分享纯文本
				result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
				result.send2();
				break;
			// Chooses by the remote URLs the appMsg already has; resLowUrl and resHighUrl are read
			// without a null check, so both objects must be non-null here.
			case ONLY_PHOTO: {// 分享无文字图片
				boolean hasTinyPic = !TextUtils.isEmpty(appMsgHistory.appMsg.resLowUrl.getValue());
				boolean hasOrigPic = !TextUtils.isEmpty(appMsgHistory.appMsg.resHighUrl
						.getValue());
				// Both URLs set means nothing to upload; only resLowUrl uploads data2 after
				// decodeScaledBitmap with 2048 by 2048 and compressToBytes; only resHighUrl
				// uploads the raw data1 bytes. These ImageSendImpl callbacks get a null adapter.
				if (hasOrigPic && hasTinyPic) {
					result.setSendCallBack(new ImageSendImpl(result, null));
					result.send2();
				} else if (hasTinyPic) {
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					// successCount and failCount are static, shared by every
					// MultiImageUploadResponse, so they are zeroed before each new batch starts.
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					byte[] imageByte = ImageUtil.compressToBytes(
							ImageUtil.decodeScaledBitmap(appMsgHistory.data2,
									2048, 2048));
					ServiceProvider
							.uploadPhotoOnly(new MultiImageUploadResponse(showSendHandler,
									result, 1, 2, null), imageByte, null, false, null);
				} else if (hasOrigPic) {
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					byte[] imageByte = Methods.readFileBytes(appMsgHistory.data1);
					ServiceProvider
							.uploadPhotoOnly(new MultiImageUploadResponse(showSendHandler,
									result, 1, 1, null), imageByte, null, false, null);
				} else {
					byte[] tinyPic = Methods.readFileBytes(appMsgHistory.data1);
					byte[] origPic = ImageUtil.compressToBytes(
							ImageUtil.decodeScaledBitmap(appMsgHistory.data2, 2048, 2048));
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					// With neither URL set, two uploads start back to back, compressed data2 and
					// then raw data1, each with its own response object over one shared handler.
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 2, 2,
									null), origPic, null, false, null);
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 2, 1,
									null), tinyPic, null, false, null);
				}
			}
				break;
			// A non-empty resLowUrl sends directly with a chatAdapter-bound callback; otherwise a
			// non-empty data1 path is uploaded first; with neither, it is sent directly anyway.
			case PHOTO_TEXT:// 分享图文
				if (appMsgHistory.appMsg.resLowUrl != null
						&& !TextUtils.isEmpty(appMsgHistory.appMsg.resLowUrl
								.getValue())) {
					result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
					result.send2();
				} else if (!TextUtils.isEmpty(appMsgHistory.data1)) {
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 1, 1,
									null), Methods
									.readFileBytes(appMsgHistory.data1), null, false, null);

				} else {
					result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
					result.send2();
				}
				break;

			// Other share types keep the saved history and return the model without calling send2.
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Null from an unmatched type or a rejected APPMSG is skipped; otherwise the model is appended
	 * with true.
	 */
	private void notifyAdapter(ChatMessageModel result) {
		if (result != null) {
			fragment.chatAdapter.addMessage(result, true);
		}
	}

	/**
	 * Runs the send for the template and returns the model or null; each case follows the same
	 * steps as in buildMessage.
	 */
	@Override
	public Object dbOperation(Object object) {
		ChatMessageModel result = null;
		switch (message.type) {
		case TEXT:
			MessageHistory textHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.TEXT, 0, fragment.sessionSource);
			textHis.save();
			result = new ChatMessageModel(textHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		case AUDIO:
			// playTime is unboxed here, so an audio template needs a non-null playTime.
			MessageHistory audioHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.AUDIO, message.playTime.intValue(), fragment.sessionSource);

			audioHis.data2 = message.data2;
			UploadVoiceModel model = new UploadVoiceModel();
			result = new ChatMessageModel(audioHis);
			// Only data0 equal to the placeholder string reads and uploads the file at data2;
			// other audio is sent directly.
			if (RenrenApplication.getApplication().getString(R.string.audio_history_item_holder)
					.equals(message.data0)) {
				model.data = Methods.readFileBytes(message.data2);
				model.duration = (int) Variables.userId;
				model.type = (int) fragment.sessionId;
				model.autoSend = true;
				// The upload model is filled from the user id, session id, playTime and fixed
				// values before the history is saved.
				model.filePath = "0";
				model.progress = result.getHistory().playTime;
				model.fileSize = 1;
				model.fileName = "end";
				model.messageModel = result;
				audioHis.save();
				VoiceSendImpl voiceSendHandle = new VoiceSendImpl(result, fragment.chatAdapter);
				result.setSendCallBack(voiceSendHandle);
				ServiceProvider.uploadVoice(model, new VoiceUploadResponse(voiceSendHandle, result));
			} else {
				audioHis.data2 = message.data2;
				audioHis.data3 = message.data3;
				audioHis.save();
				result.setSendCallBack(new VoiceSendImpl(result, fragment.chatAdapter));
				result.send2();
			}
			break;

		case BIG_EMJ:
			MessageHistory bigEmojHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.BIG_EMJ, 0, fragment.sessionSource);

			bigEmojHis.save();
			result = new ChatMessageModel(bigEmojHis);
			result.setSendCallBack(new CoolEmotionSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		// The model is built before the branches, so it is returned even when neither image branch
		// runs.
		case IMAGE:
			MessageHistory imageHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.IMAGE, 0, fragment.sessionSource);
			result = new ChatMessageModel(imageHis);
			if (!TextUtils.isEmpty(message.data0) && !TextUtils.isEmpty(message.data1)) {// 图片已上传，直接发送
				imageHis.data0 = message.data0;
				imageHis.data1 = message.data1;
				imageHis.data2 = message.data2;
				imageHis.data3 = message.data3;
				imageHis.data4 = message.data4; //是否有文字
				imageHis.data5 = message.data5; // 文字内容
				imageHis.save();
				result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
				result.send2();
			} else if (!TextUtils.isEmpty(message.data2)) { // 本地路径
				imageHis.data0 = message.data0;
				imageHis.data1 = message.data1;
				imageHis.data2 = message.data2;
				imageHis.data3 = message.data3;
				imageHis.data4 = message.data4;
				imageHis.data5 = message.data5;
				imageHis.save();
				byte[] imageByte = Methods.readFileBytes(message.data2);
				
				ImageSendImpl showSendHandler = new ImageSendImpl(result,
						fragment.chatAdapter);
				result.setSendCallBack(showSendHandler);
				ImageUploadResponse response = new ImageUploadResponse(showSendHandler,
						result);
				// data4 must be exactly "true", ignoring case, for data5 to go with the upload;
				// null gives no text.
				final boolean hasShareText = Boolean.parseBoolean(message.data4);
				final String text = hasShareText ? message.data5 : null;
				ServiceProvider.uploadPhotoOnly(response, imageByte, message.data3, hasShareText,
						text);
				
			}
			break;

		case FEED_TO_TALK:
			MessageHistory feedTalkHis = fragment.prepareFeedMessage(message,
					fragment.sessionId, fragment.sessionSource);

			feedTalkHis.save();
			result = new ChatMessageModel(feedTalkHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			break;

		case BUSINESS_CARD:
			MessageHistory businessHis = fragment.buildMessageHistory(fragment.sessionId,
					message.data0, MessageType.BUSINESS_CARD, 0, fragment.sessionSource);
			businessHis.data1 = message.data1;
			businessHis.data2 = message.data2;
			businessHis.data3 = message.data3;
			businessHis.data4 = message.data4;
			businessHis.data5 = message.data5;
			businessHis.save();
			result = new ChatMessageModel(businessHis);
			result.setSendCallBack(new BusinessCardSendImpl(result, fragment.chatAdapter));
			result.send2();

			break;
		case POI:
			MessageHistory poiHis = fragment.buildMessageHistory(fragment.sessionId, message.data0,
					MessageType.POI, 0, fragment.sessionSource);
			poiHis.data1 = message.data1;
			poiHis.data2 = message.data2;
			poiHis.data3 = message.data3;
			poiHis.save();
			result = new ChatMessageModel(poiHis);
			result.setSendCallBack(new PoiSendImpl(result, fragment.chatAdapter));
			result.send2();
			
			break;
		case GROUP_FEED:
			MessageHistory groupFeedHis = fragment.prepareGroupFeed(message,
					fragment.sessionId, fragment.sessionSource);
			groupFeedHis.save();
			result = new ChatMessageModel(groupFeedHis);
			result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
			result.send2();
			
			break;

		// An APPMSG missing appMsg, type or a type value leaves result null and saves nothing.
		case APPMSG:
			MessageHistory appMsgHistory = fragment.prepareAppMessage(
					message, fragment.sessionId, fragment.sessionSource);
			if (appMsgHistory.appMsg == null
					|| appMsgHistory.appMsg.type == null
					|| TextUtils.isEmpty(appMsgHistory.appMsg.type.getValue())) {
				break;
			}
			appMsgHistory.save();
			result = new ChatMessageModel(appMsgHistory);
			// parseInt runs after save, so a non-numeric type throws with the history already
			// stored.
			final int type = Integer.parseInt(appMsgHistory.appMsg.type.getValue());

			final CommonShareDialogType sharedType = CommonShareDialogType
					.fromValue(type);

			switch (sharedType) {
			case ONLY_TEXT:// 分享纯文本
				result.setSendCallBack(new TextSendImpl(result, fragment.chatAdapter));
				result.send2();
				break;
			case ONLY_PHOTO: {// 分享无文字图片
				boolean hasTinyPic = !TextUtils.isEmpty(appMsgHistory.appMsg.resLowUrl.getValue());
				boolean hasOrigPic = !TextUtils.isEmpty(appMsgHistory.appMsg.resHighUrl
						.getValue());
				// With both remote URLs present nothing is uploaded; each branch below zeroes the
				// static counters before its uploads.
				if (hasOrigPic && hasTinyPic) {
					result.setSendCallBack(new ImageSendImpl(result, null));
					result.send2();
				} else if (hasTinyPic) {
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					byte[] imageByte = ImageUtil.compressToBytes(
							ImageUtil.decodeScaledBitmap(appMsgHistory.data2,
									2048, 2048));
					ServiceProvider
							.uploadPhotoOnly(new MultiImageUploadResponse(showSendHandler,
									result, 1, 2, null), imageByte, null, false, null);
				} else if (hasOrigPic) {
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					byte[] imageByte = Methods.readFileBytes(appMsgHistory.data1);
					ServiceProvider
							.uploadPhotoOnly(new MultiImageUploadResponse(showSendHandler,
									result, 1, 1, null), imageByte, null, false, null);
				} else {
					// With neither URL set, data1 is read raw and data2 decoded and compressed,
					// then both are uploaded with the same handler.
					byte[] tinyPic = Methods.readFileBytes(appMsgHistory.data1);
					byte[] origPic = ImageUtil.compressToBytes(
							ImageUtil.decodeScaledBitmap(appMsgHistory.data2, 2048, 2048));
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 2, 2,
									null), origPic, null, false, null);
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 2, 1,
									null), tinyPic, null, false, null);
				}
			}
				break;
			// A null or empty resLowUrl falls to a data1 upload; with data1 empty too, the message
			// is sent without an upload.
			case PHOTO_TEXT:// 分享图文
				if (appMsgHistory.appMsg.resLowUrl != null
						&& !TextUtils.isEmpty(appMsgHistory.appMsg.resLowUrl
								.getValue())) {
					result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
					result.send2();
				} else if (!TextUtils.isEmpty(appMsgHistory.data1)) {
					MultiImageUploadResponse.successCount = 0;
					MultiImageUploadResponse.failCount = 0;
					ImageSendImpl showSendHandler = new ImageSendImpl(result, null);
					result.setSendCallBack(showSendHandler);
					ServiceProvider.uploadPhotoOnly(
							new MultiImageUploadResponse(showSendHandler, result, 1, 1,
									null), Methods
									.readFileBytes(appMsgHistory.data1), null, false, null);

				} else {
					result.setSendCallBack(new ImageSendImpl(result, fragment.chatAdapter));
					result.send2();
				}
				break;

			// Unmatched share types end with a saved but unsent model.
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Casts the value dbOperation returned back to ChatMessageModel and appends it to chatAdapter,
	 * skipping null.
	 */
	@Override
	public void onDbOperationFinishInUI(Object request, Object result) {
		ChatMessageModel result1 = (ChatMessageModel) result;
		if (result1 != null) {
			fragment.chatAdapter.addMessage(result1, true);
		}
	}
}
