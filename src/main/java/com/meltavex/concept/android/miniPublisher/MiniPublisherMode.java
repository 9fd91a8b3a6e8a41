package com.meltavex.concept.android.miniPublisher;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

/**
 * State of one inline comment bar (MiniPublisherView): its type (100 plain, 101 reply, 102/103
 * with like and share counters), the text typed so far, the reply prefix, the recorded voice and
 * the listeners the owning screen wants called. The view keeps its open/closed flags in the
 * public fields.
 */
public class MiniPublisherMode {

   /** The bar is open for input (false: collapsed to the counters bar). */
   public boolean atEnabled;
   /** Typed input is shown (false: hold-to-talk). */
   public boolean picEnabled;
   /** The emotion panel is open. */
   public boolean textEnabled;
   /** The keyboard must come back after it closed (set while another screen is on top). */
   public boolean locked;

   private final boolean textOnly;
   private final int type;
   private boolean atSupported;
   private boolean textMode;
   private final boolean extraViewVisible;
   private boolean emotionSupported = true;
   private boolean coolEmotionAllowed = true;
   private boolean sendEnabled = true;
   private boolean softInputEnabled = true;
   private boolean photoEnabled = true;
   private boolean inputVisible = true;
   private boolean applied;

   private String replyPrefix;
   private String replyName;
   private String content;
   private int atIndex = -1;
   private AtFriendsInfo atParams;
   private int commentCount;
   private int shareCount;
   private int extraLength;
   private LikeData likeData;
   private Sound_Pic_Data soundData;

   private String footerText;
   private int photoCount;
   private int photoTotal;
   private long[] thumbnailIds;

   private onSendTextListener sendTextListener;
   private onSendVoiceListener sendVoiceListener;
   private onSendCoolEmotionListener sendCoolEmotionListener;
   private onSaveModeListener saveModeListener;
   private onCancelReplyListener cancelReplyListener;
   private onGotoCommentListener gotoCommentListener;
   private onCancelListener cancelListener;
   private OnInputStateChangeListener inputStateListener;
   private View.OnClickListener likeClickListener;
   private View.OnClickListener shareClickListener;

   /**
    * @param textOnly no voice input (the hold-to-talk panel is never offered)
    * @param type 100 plain comment, 101 reply in a comment list, 102 page with comment/share
    *        counters, 103 photo page
    * @param atSupported @-mentions may be typed
    * @param textMode starts in typed input
    * @param replyPrefix reply text put before the comment ("Name: "), or null
    * @param extraViewVisible shows the extra icon of the bar
    * @param commentCount shown comment count, -1 when not counted
    * @param shareCount shown share count, -1 when sharing is not offered
    */
   public MiniPublisherMode(boolean textOnly, int type, boolean atSupported, boolean textMode,
         String replyPrefix, boolean extraViewVisible, int commentCount, int shareCount) {
      this(textOnly, type, atSupported, textMode, replyPrefix, extraViewVisible, commentCount,
            shareCount, null);
   }

   public MiniPublisherMode(boolean textOnly, int type, boolean atSupported, boolean textMode,
         String replyPrefix, boolean extraViewVisible, int commentCount, int shareCount,
         AtFriendsInfo atParams) {
      this.textOnly = textOnly;
      this.type = type;
      this.atSupported = atSupported;
      this.textMode = textMode || textOnly;
      this.extraViewVisible = extraViewVisible;
      this.commentCount = commentCount;
      this.shareCount = shareCount;
      this.atParams = atParams;
      setReplyPrefix(replyPrefix);
   }

   public int getType() {
      return type;
   }

   public boolean isTextOnly() {
      return textOnly;
   }

   public boolean isTextMode() {
      return textMode || textOnly;
   }

   public void setTextMode(boolean textMode) {
      this.textMode = textMode;
   }

   public boolean isEnabled() {
      return sendEnabled;
   }

   public String getText() {
      return content;
   }

   public void setText(String text) {
      content = text;
   }

   public String getInputText() {
      return content;
   }

   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setDraftContent(String draft) {
      if (!TextUtils.isEmpty(draft)) {
         content = draft;
      }
   }

   /** The reply prefix ("Name: ") sent before the text; empty when not replying. */
   public String getReplyPrefix() {
      return replyPrefix;
   }

   public String getReplyTarget() {
      return replyPrefix;
   }

   /**
    * Sets the reply prefix; the name shown on the hold-to-talk panel is the prefix without its
    * trailing colon.
    */
   public void setReplyPrefix(String prefix) {
      replyPrefix = prefix;
      if (TextUtils.isEmpty(prefix)) {
         replyName = "";
      } else {
         String name = prefix.trim();
         while (name.endsWith(":") || name.endsWith("：")) {
            name = name.substring(0, name.length() - 1).trim();
         }
         replyName = name;
      }
   }

   public String getReplyName() {
      return replyName;
   }

   public void setReplyName(String name) {
      setReplyPrefix(TextUtils.isEmpty(name) ? "" : name + ": ");
   }

   /** Length counted with the editor text against the 140 limit. */
   public int getExtraLength() {
      return extraLength;
   }

   public int getAtIndex() {
      return atIndex;
   }

   public void setAtIndex(int index) {
      atIndex = index;
   }

   public AtFriendsInfo getAtParams() {
      return atParams;
   }

   public void setAtFriendsInfo(AtFriendsInfo info) {
      atParams = info;
   }

   public boolean isAtSupported() {
      return atSupported;
   }

   public void setAtEnabled(boolean enabled) {
      atSupported = enabled;
   }

   /** With true, @-mentions are turned off for this bar. */
   public void disableAtAllowed(boolean disabled) {
      atSupported = !disabled;
   }

   public boolean isEmotionSupported() {
      return emotionSupported;
   }

   public void setEmotionEnabled(boolean enabled) {
      emotionSupported = enabled;
   }

   public boolean isCoolEmotionAllowed() {
      return coolEmotionAllowed;
   }

   public void disableCoolAllowed(boolean disabled) {
      coolEmotionAllowed = !disabled;
   }

   public void disableSend(boolean disabled) {
      sendEnabled = !disabled;
   }

   public boolean isSoftInputEnabled() {
      return softInputEnabled;
   }

   public void disableSoftInput(boolean disabled) {
      softInputEnabled = !disabled;
   }

   public void setPhotoEnabled(boolean enabled) {
      photoEnabled = enabled;
   }

   public boolean isPhotoEnabled() {
      return photoEnabled;
   }

   public void setInputVisible(boolean visible) {
      inputVisible = visible;
   }

   public boolean isInputVisible() {
      return inputVisible;
   }

   public boolean isExtraViewVisible() {
      return extraViewVisible;
   }

   public int getCommentCount() {
      return commentCount;
   }

   public void setCommentCount(int count) {
      commentCount = count;
   }

   public int getShareCount() {
      return shareCount;
   }

   public void setShareCount(int count) {
      shareCount = count;
   }

   /** Sets the comment count shown on the bar. */
   public void setTotalCount(int count) {
      commentCount = count;
   }

   public boolean isShareEnabled() {
      return shareCount >= 0;
   }

   public LikeData getLikeData() {
      return likeData;
   }

   public void setLikeData(LikeData data) {
      likeData = data;
   }

   public void setLikeInfo(LikeData data) {
      likeData = data;
   }

   /** Like is offered once the liked item's data is known. */
   public boolean isLikeEnabled() {
      return likeData != null;
   }

   public Sound_Pic_Data getSoundData() {
      return soundData;
   }

   public Sound_Pic_Data getSoundPicData() {
      return soundData;
   }

   public void setSoundData(Sound_Pic_Data data) {
      soundData = data;
   }

   /** The recorded voice, or null when nothing was recorded. */
   public Sound_Pic_Data getVoiceFile() {
      return soundData;
   }

   /** Called by the view each time the mode is shown; clears a stale recording. */
   public void refresh() {
      if (soundData != null && soundData.discarded) {
         soundData = null;
      }
   }

   public void markApplied() {
      applied = true;
   }

   public boolean isApplied() {
      return applied;
   }

   public String getFooterText() {
      return footerText;
   }

   public void setFooterText(String text) {
      footerText = text;
   }

   public int getPhotoCount() {
      return photoCount;
   }

   public void setPhotoCount(int count) {
      photoCount = count;
   }

   public int getPhotoTotal() {
      return photoTotal;
   }

   public void setPhotoTotal(int total) {
      photoTotal = total;
   }

   public long[] getThumbnailIds() {
      return thumbnailIds;
   }

   public void setThumbnailIds(long[] ids) {
      thumbnailIds = ids;
   }

   // Listeners; the setters exist in two spellings, as the screens call them.

   public onSendTextListener getSendTextListener() {
      return sendTextListener;
   }

   public void setSendTextListener(onSendTextListener l) {
      sendTextListener = l;
   }

   public void setOnSendTextListener(onSendTextListener l) {
      sendTextListener = l;
   }

   public onSendVoiceListener getSendVoiceListener() {
      return sendVoiceListener;
   }

   public void setSendVoiceListener(onSendVoiceListener l) {
      sendVoiceListener = l;
   }

   public void setOnSendVoiceListener(onSendVoiceListener l) {
      sendVoiceListener = l;
   }

   public onSendCoolEmotionListener getSendCoolEmotionListener() {
      return sendCoolEmotionListener;
   }

   public void setSendCoolEmotionListener(onSendCoolEmotionListener l) {
      sendCoolEmotionListener = l;
   }

   public void setOnSendCoolEmotionListener(onSendCoolEmotionListener l) {
      sendCoolEmotionListener = l;
   }

   public onSaveModeListener getSaveModeListener() {
      return saveModeListener;
   }

   public void setSaveModeListener(onSaveModeListener l) {
      saveModeListener = l;
   }

   public void setOnSaveModeListener(onSaveModeListener l) {
      saveModeListener = l;
   }

   public onCancelReplyListener getCancelReplyListener() {
      return cancelReplyListener;
   }

   public void setCancelReplyListener(onCancelReplyListener l) {
      cancelReplyListener = l;
   }

   public void setOnCancelReplyListener(onCancelReplyListener l) {
      cancelReplyListener = l;
   }

   public onGotoCommentListener getGotoCommentListener() {
      return gotoCommentListener;
   }

   public void setGotoCommentListener(onGotoCommentListener l) {
      gotoCommentListener = l;
   }

   public onCancelListener getCancelListener() {
      return cancelListener;
   }

   public void setCancelListener(onCancelListener l) {
      cancelListener = l;
   }

   public OnInputStateChangeListener getInputStateChangeListener() {
      return inputStateListener;
   }

   public void setInputStateListener(OnInputStateChangeListener l) {
      inputStateListener = l;
   }

   public View.OnClickListener getLikeClickListener() {
      return likeClickListener;
   }

   public void setLikeClickListener(View.OnClickListener l) {
      likeClickListener = l;
   }

   public View.OnClickListener getShareClickListener() {
      return shareClickListener;
   }

   public void setShareClickListener(View.OnClickListener l) {
      shareClickListener = l;
   }

   public View.OnClickListener getFirstClickListener() {
      return likeClickListener;
   }

   public void setFirstClickListener(View.OnClickListener l) {
      likeClickListener = l;
   }

   public View.OnClickListener getSecondClickListener() {
      return shareClickListener;
   }

   public void setSecondClickListener(View.OnClickListener l) {
      shareClickListener = l;
   }

   public interface onSendTextListener {
      /** Send pressed with text, before the text is read. */
      void onSendText();

      /** The text to send is in the mode's content (and reply prefix). */
      void onSendTextWithMode(MiniPublisherMode mode);
   }

   public interface onSendVoiceListener {
      /** Recording ended (sent, cancelled or too short). */
      void onSendVoice();

      /** A recording is ready in the mode's sound data. */
      void onSendVoiceWithMode(MiniPublisherMode mode);
   }

   public interface onSendCoolEmotionListener {
      void onSendCoolEmotion(MiniPublisherMode mode);
   }

   public interface onSaveModeListener {
      void onSaveMode(String text);
   }

   public interface onCancelReplyListener {
      void onCancelReply();
   }

   public interface onGotoCommentListener {
      void onGotoComment();
   }

   public interface onCancelListener {
      void onCancel();
   }

   public interface OnInputStateChangeListener {
      void onInputStarted();

      void onInputStopped();
   }
}
