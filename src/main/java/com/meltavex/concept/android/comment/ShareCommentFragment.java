/*
 * Abstract comment-list fragment for a shared item. It loads comment pages, builds list items from
 * the JSON response and sets up the mini publisher used to reply by text, voice or emotion. The
 * two request paths, onRefreshFinished and loadComments, both set refreshing and route results to
 * callbacks that post UI work through runOnUiThread2. Those callbacks reach private methods
 * through the static call* entry points. createPublisherMode builds the publisher mode, restores
 * any saved draft and wires the save, cancel and send listeners. Subclasses implement
 * showCommentCount, isSoundEnabled and getSourceType2.
 */
package com.meltavex.concept.android.comment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

public abstract class ShareCommentFragment extends BaseCommentFragment {

	/**
	 * Returned by createDraftPublisher; the load and send requests use the inherited feedId
	 * instead.
	 */
	public long feedId2;

	/**
	 * Checked with Methods.isLegacyUserId in createPublisherMode to choose the publisher mode
	 * variant.
	 */
	public long ownerId;

	public String shareSource;

	/**
	 * Assigned by isBitOneSet, which stores the whole value without testing any bit.
	 */
	public int shareType;

	public String shareContent;
	
	/**
	 * Backing field for getExtraInfo and setExtraInfo.
	 */
	public String commentHint;
	
	/**
	 * Made visible on every response that addImageSizeParam parses, so it must be set before a
	 * load completes.
	 */
	public LinearLayout commentContainer;
	
	/**
	 * Used without null checks by addImageSizeParam and both failure runnables, so it must exist
	 * before any response arrives.
	 */
	protected EmptyErrorView emptyErrorView ;
	/**
	 * When true, createPublisherMode builds the nine-argument mode and may attach the voice
	 * listener. Both success runnables also call stopPlayingSound on the first page only when this
	 * is set.
	 */
	protected boolean draftEnabled = false;
	
	private static int initialPage;
	private static int requestSeed;

	static {
		initialPage = 1;
		requestSeed = 0;
	}

	/**
	 * Set to true by both success runnables; nothing shown here sets it back to false.
	 */
	protected boolean dataLoaded = false;
	private String draftText;
	private String draftExtra;
	
	/**
	 * Requests the current pageIndex with a page size of 20 and a final flag of false, answered by
	 * ShareCommentFragment$1. refreshing is set after the call is issued and cleared by that
	 * callback.
	 */
	@Override
	public void onRefreshFinished() {
		ServiceProvider.loadComments(new ShareCommentFragment$1(this),
				userId, feedId, pageIndex, 20, 0,
				false);
		refreshing = true;
	}

	/**
	 * Returns feedId2 and has no other effect.
	 */
	public final long createDraftPublisher() {
		return feedId2;
	}

	public final long getOwnerId() {
		return ownerId;
	}

	public final String getSourceType() {
		return shareSource;
	}

	public final int getShareType() {
		return shareType;
	}

	public final String getShareContent() {
		return shareContent;
	}

	public final void setFeedId2(long feedId) {
		feedId2 = feedId;
	}

	public final void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public final void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public final void isBitOneSet(int i) {
		shareType = i;
	}

	public final void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}	
	
	// 留下草稿要的文字
    private String getDraftText(){
    	
    	return this.draftText;
    	
    }
    
    private String getDraftExtra(){
    	return this.draftExtra;
    }

    // 设置草稿要的文字
	private void setDraftText(String draftText) {
		this.draftText = draftText;
	}

	private void setDraftExtra(String draftText) {
		this.draftExtra = draftText;
	}

	@Override
	public final String getExtraInfo() {
		
		return commentHint;
	}
	
	@Override
	public final void setExtraInfo(String extraInfo){
	   this.commentHint = extraInfo;
	}
	protected abstract void showCommentCount();

	/**
	 * Same query as onRefreshFinished but with the final flag true, answered by
	 * ShareCommentFragment$3. Here refreshing is set before the request starts, and the request
	 * object is returned to the caller.
	 */
	public final INetRequest loadComments() {
        ShareCommentFragment$3 iNetResponse = new ShareCommentFragment$3(this);
        refreshing = true;
     return ServiceProvider.loadComments(iNetResponse,
				userId, feedId, pageIndex, 20, 0,
				true);  
    }

	// Entry points for the listener and callback classes of this fragment
	static void callUploadSoundComment(ShareCommentFragment fragment, MiniPublisherMode mode, long commentId) {
		fragment.uploadSoundComment(mode, commentId);
	}

	static void callAddImageSizeParam(ShareCommentFragment fragment, JsonObject jsonObject) {
		fragment.addImageSizeParam(jsonObject);
	}

	static void callSendTextComment(ShareCommentFragment fragment, MiniPublisherMode mode, long commentId) {
		fragment.sendTextComment(mode, commentId);
	}

	/**
	 * Fills list state from one comment-page response. It reads count into commentCount and the
	 * publisher, then either shows the empty view or adds one CommentItem per comment_list entry.
	 * It never clears existing items, which is why the success runnables call clearItems first.
	 */
	private void addImageSizeParam(JsonObject jsonObject) {
		commentContainer.setVisibility(View.VISIBLE);
		commentCount = (int) jsonObject.getNum("count");
		publisher.setCommentCount(commentCount);
		showCommentCount();
		if (commentCount == 0) {
			// Shown only when count is 0, and comment_list is not read in that case.
			emptyErrorView.showError(R.drawable.common_icon_talk_image, "\u8fd8\u6ca1\u6709\u8bc4\u8bba\uff0c\u8d76\u7d27\u62a2\u6c99\u53d1\u5427");
			emptyErrorView.setIconClickListener(new ShareCommentFragment$2(this));
		} else {
			emptyErrorView.hide();
			// The footer stays visible only while the loaded pages cannot hold every comment. With
			// pageIndex 2 and count 45, 40 < 45 keeps it visible; with count 40, 40 >= 40 hides
			// it.
			int pageIndex = this.pageIndex;
			// 判断是否应该隐藏footerView.
			if (pageIndex * 20 >= commentCount) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			
			final JsonArray jsonArray = jsonObject.getJsonArray("comment_list");
			// A missing comment_list leaves the list untouched and skips showItemsReversed, while
			// an empty array still redisplays the current items.
			if (jsonArray != null) {
				int count = jsonArray.size();
				if (count > 0) {
					JsonObject[] commentObjects = new JsonObject[count];
					jsonArray.copyInto(commentObjects);
					int i = 0;
					for (i = 0; i < count; i++){
						CommentItem commentItem = new CommentItem();
						commentItem.setUserId(commentObjects[i].getNum("user_id"));
						commentItem.setCommentId(commentObjects[i].getNum("id"));
						commentItem.setUserName(commentObjects[i].getString("user_name"));
						commentItem.setContent(commentObjects[i].getString("content"));
						commentItem.setCreateTime(commentObjects[i].getNum("time"));
						commentItem.setAvatarUrl(commentObjects[i].getString("head_url"));
						
						JsonObject soundJsonObject = commentObjects[i].getJsonObject("voice");
						// The voice fields go into the generic CommentItem setters only when the
						// voice object has entries; for text-only comments those setters are not
						// called.
						if (soundJsonObject != null && soundJsonObject.size() > 0) {
							commentItem.setParentId(soundJsonObject.getNum("voice_id"));
							commentItem.setReplyCount((int) soundJsonObject.getNum("voice_count"));
							commentItem.setReplyText(soundJsonObject.getString("voice_url"));
							commentItem.setStatus((int) soundJsonObject.getNum("voice_length"));
							commentItem.setExtraCount((int) soundJsonObject.getNum("voice_size"));
							commentItem.setExtraFlag((int) soundJsonObject.getNum("voice_rate"));
						}
						StringBuffer sb = new StringBuffer();
						// The summary is built as font-tag markup: the user name in a colored tag,
						// then the content in black.
						sb.append("<font color=\"#388FC3\">").append(commentItem.getUserName()).append("</font> ");
						sb.append("<font color='black'>").append(commentItem.getContent()).append("</font>");
						commentItem.setSummary(sb.toString());
						addItem(commentItem);
					}
				}
				showItemsReversed(commentItems);
			}
		}
	}

	protected abstract boolean isSoundEnabled();
	protected abstract int getSourceType2();
	
	/**
	 * Installs an initial publisher mode with the hint text and both ids 0, so its draft key is
	 * "0" + "0" = "00".
	 */
	@Override
	protected final void onPreLoad() {
		sendReply(RenrenApplication.getApplication().getResources().getString(
				R.string.comment_hint_helper_text), 0L, 0L, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}
	
	/**
	 * All listener wiring happens in createPublisherMode; this only hands the finished mode to
	 * setMode.
	 */
	@Override
	protected final void sendReply(String content, long parentId, long voiceTime, boolean isReplyToLZ){
		MiniPublisherMode miniPublisherMode = createPublisherMode(content, parentId, voiceTime, isReplyToLZ);
        setMode(miniPublisherMode);
	}

	@Override
	public MiniPublisherMode createPublisherMode(String replyTarget, long parentId, long voiceTime, boolean isReplyToLZ) {
		MiniPublisherMode miniPublisherMode;
        if (draftEnabled) {
		if (Methods.isLegacyUserId(feedId) || Methods.isLegacyUserId(ownerId)) {
			miniPublisherMode = new MiniPublisherMode(true,
					101,
					false, true, replyTarget,
					isReplyToLZ, -1, -1, null);
		} else {
			miniPublisherMode = new MiniPublisherMode(false,
					101,
					false, true, replyTarget,
					isReplyToLZ, -1, -1, null);
			miniPublisherMode.setSendVoiceListener(new ShareCommentFragment$4(this, voiceTime));
		}
		} else {
			miniPublisherMode = new MiniPublisherMode(true,
					101,
					false, true, replyTarget,
					isReplyToLZ, -1, -1);
		}
		// The key joins parentId and voiceTime in the same order ShareCommentFragment$6 saves
		// with, so a draft saved for one pair is restored into the next mode built with that pair.
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		// 以两个id拼接作为草稿的key
		String key = String.valueOf(parentId) + String.valueOf(voiceTime);
		String draft = dao.getDraftByKey(hostActivity, key);
		miniPublisherMode.setText(draft);
		miniPublisherMode.setCancelReplyListener(new ShareCommentFragment$5(this));
		miniPublisherMode.setSaveModeListener(new ShareCommentFragment$6(this, parentId, voiceTime));
		// Each send listener receives voiceTime as its id, and that id becomes the comment id of
		// the later upload or text request.
		miniPublisherMode.setSendTextListener(new ShareCommentFragment$7(this, voiceTime));
		miniPublisherMode.setSendCoolEmotionListener(new ShareCommentFragment$8(this, voiceTime));
		return miniPublisherMode;
	}
	
	/**
	 * An empty reply target is passed as null. A false return from uploadVoiceComment shows a
	 * failure toast, while success gives no feedback here.
	 */
	private void uploadSoundComment(MiniPublisherMode mode, long commentId) {
		String replyTarget = null;
		if (mode.getReplyTarget() != null && !mode.getReplyTarget().equals("")) {
			replyTarget = mode.getReplyTarget();
		}
		
			if (!UploadSoundDataTools.uploadVoiceComment(this.hostActivity, mode.getSoundPicData(), userId,
					feedId, replyTarget, commentId, isSoundEnabled())) {
				Methods.showToast(getResources2().getString(R.string.ChatContentFragment_java_5), false);
			}
	}
	
	/**
	 * A non-empty reply target is prefixed to the text with no separator, so target "Re A: " and
	 * text "hi" give "Re A: hi". That combined string is used both as the comment text and for
	 * buildCommentParams.
	 */
	private void sendTextComment(MiniPublisherMode mode, long commentId) {
		ShareCommentFragment$9 iNetResponse = new ShareCommentFragment$9(this);
		
		String addedText = null;
		if (mode.getReplyTarget() != null && !mode.getReplyTarget().equals("")) {
			addedText = mode.getReplyTarget() + mode.getText();
		} else {
			addedText = mode.getText();
		}
		ServiceProvider.addCheckinComment(this.feedId, commentId, this.userId, addedText, iNetResponse, Methods.buildStatParamsWithFlag(
				VarComponent.getActivity(), 0, isSoundEnabled(), 0), buildCommentParams(addedText));
	}
}
